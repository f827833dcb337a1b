/*
 * Builds a modal privacy dialog from a layout resource. The Builder collects an optional title, a
 * page URL, and text and a click listener for a cancel button and a confirm button. create()
 * inflates the layout, fills in only the values that were set, and returns the dialog. The Builder
 * keeps the last dialog it created so that dialogDismiss() can close it, which means create() has
 * to run first.
 */
package com.quasalin.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quasalin.helper.R;

public class DialogPrivacy extends Dialog {

    /**
     * Private so that instances come only from Builder.create(), which passes the dialog style.
     */
    private DialogPrivacy(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String url;
        private String cancelText;
        private String confirmText;
        private View.OnClickListener cancelClick;
        private View.OnClickListener confirmClick;
        private DialogPrivacy dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public DialogPrivacy.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogPrivacy.Builder setWebUrl(String url) {
            this.url = url;
            return this;
        }

        public DialogPrivacy.Builder setCancelButton(String cancelText, View.OnClickListener cancelClick) {
            this.cancelText  = cancelText;
            this.cancelClick  = cancelClick;
            return this;
        }

        public DialogPrivacy.Builder setConfirmButton(String confirmText, View.OnClickListener confirmClick) {
            this.confirmText  = confirmText;
            this.confirmClick = confirmClick;
            return this;
        }

        /**
         * Each call makes a new dialog and replaces the stored one. A null or empty title, URL or
         * button text leaves the layout's own content in place. A button with text but a null
         * listener shows the text and gets no click handler.
         */
        public DialogPrivacy create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DialogPrivacy(context, R.style.Dialog);
            // Touching outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.zcc_privacy_dialog, null);
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }
            if (!TextUtils.isEmpty(url)) {
                WebView webView = layout.findViewById(R.id.privacy_local);
                // The page loads into the WebView that the layout already contains, not one
                // created here.
                webView.loadUrl(url);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                TextView btn = layout.findViewById(R.id.cancel);
                btn.setText(cancelText);
                if (cancelClick != null) {
                    btn.setOnClickListener(cancelClick);
                }
            }
            if (!TextUtils.isEmpty(confirmText)) {
                TextView btn = layout.findViewById(R.id.confirm);
                btn.setText(confirmText);
                if (confirmClick != null) {
                    btn.setOnClickListener(confirmClick);
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Dismisses the dialog from the most recent create(). Before any create() the field is
         * null, so this throws a NullPointerException.
         */
        public void dialogDismiss() {
            dialog.dismiss();
        }
    }

}
