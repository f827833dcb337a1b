/*
 * Builds a modal dialog that the back key and outside touches cannot close. The Builder collects a
 * title, a body that is either linked text or a web page, and up to three buttons (refuse, agree,
 * single choice), each with its own text and listener. create() inflates the layout, puts the body
 * into a content frame, hides every button that has no text, and returns the dialog;
 * dialogDismiss() closes the last dialog created. Link taps in the text body go through
 * WebLinkMethod, which opens them in WebViewActivity.
 */
package com.quasalin.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.helper.R;

public class DialogUnity extends Dialog {

    private DialogUnity(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String url;
        /**
         * A CharSequence, so spans such as URLSpan reach the TextView and can be tapped.
         */
        private CharSequence message;
        private String btnRefuseText;
        private String btnAgreeText;
        private String btnOneChooseText;
        private View.OnClickListener btnRefuseListener;
        private View.OnClickListener btnAgreeListener;
        private View.OnClickListener btnOneChooseListener;
        private DialogUnity dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public DialogUnity.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogUnity.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogUnity.Builder setWebUrl(String url) {
            this.url = url;
            return this;
        }

        public DialogUnity.Builder setRefuseButton(String btnRefuseText, View.OnClickListener btnRefuseListener) {
            this.btnRefuseText  = btnRefuseText;
            this.btnRefuseListener  = btnRefuseListener;
            return this;
        }

        public DialogUnity.Builder setAgreeButton(String btnAgreeText, View.OnClickListener btnAgreeListener) {
            this.btnAgreeText  = btnAgreeText;
            this.btnAgreeListener = btnAgreeListener;
            return this;
        }

        public DialogUnity.Builder setOneChooseButton(String btnOneChooseText, View.OnClickListener btnOneChooseListener) {
            this.btnOneChooseText = btnOneChooseText;
            this.btnOneChooseListener = btnOneChooseListener;
            return this;
        }

        /**
         * Looks up a resource id by name and type in the app's package; Android returns 0 when no
         * such resource exists. The arguments come as name then type, while WebViewActivity's
         * helper takes type first.
         */
        private int getResId(Context context, String name, String defType) {
            return context.getResources().getIdentifier(name, defType, context.getPackageName());
        }

        public DialogUnity create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DialogUnity(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.zcc_view_dialog, null);
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            }
            FrameLayout frameLayout = layout.findViewById(R.id.fl_content);

            // The text body takes precedence: when both message and url are set, only the message
            // is shown and the URL is never loaded.
            if (!TextUtils.isEmpty(message)) {
                TextView tv = new TextView(context);
                tv.setText(message);
                tv.setTextColor(Color.BLACK);
                // The shared movement method turns URLSpan taps into WebViewActivity launches
                // instead of the default link handling.
                tv.setMovementMethod(WebLinkMethod.getInstance(context));
                frameLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else if (!TextUtils.isEmpty(url)) {
                // This WebView is created in code, unlike DialogPrivacy's, which comes from its
                // layout.
                WebView myWebView = new WebView(context);
                myWebView.loadUrl(url);
                //获取当前屏幕的大小
                int height = Resources.getSystem().getDisplayMetrics().heightPixels;
                // The page height is 45% of the full display height from the system resources, and
                // the width fills the frame. For example, a 2000-pixel-tall screen gives
                // (int)(2000 * 0.45f) = 900 pixels.
                frameLayout.addView(myWebView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.45f)
                ));
            }
            // Unlike in DialogPrivacy, a button without text is set to GONE so it takes no space.
            // A button with text but no listener is shown and does nothing when clicked.
            if (!TextUtils.isEmpty(btnRefuseText)) {
                Button btn = layout.findViewById(R.id.btn_refuse);
                btn.setText(btnRefuseText);
                if (btnRefuseListener != null) {
                    btn.setOnClickListener(btnRefuseListener);
                }
            } else {
                layout.findViewById(R.id.btn_refuse).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(btnAgreeText)) {
                Button btn = layout.findViewById(R.id.btn_agree);
                btn.setText(btnAgreeText);
                if (btnAgreeListener != null) {
                    btn.setOnClickListener(btnAgreeListener);
                }
            } else {
                layout.findViewById(R.id.btn_agree).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(btnOneChooseText)) {
                Button btn = layout.findViewById(R.id.btn_one_choose);
                btn.setText(btnOneChooseText);
                if (btnOneChooseListener != null) {
                    btn.setOnClickListener(btnOneChooseListener);
                }
            } else {
                layout.findViewById(R.id.btn_one_choose).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Together with setCanceledOnTouchOutside(false), this leaves the dialog closable only
            // from code, such as a button listener calling dialogDismiss().
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Matches both the down and the up event of the back key, so neither reaches
                    // the dialog's default handling, which would cancel it.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        //系统返回键不响应
                        return true;
                    }
                    // Every other key falls through to normal handling.
                    return false;
                }
            });
            return dialog;
        }

        /**
         * Requires create() to have run; before that the field is null and this throws.
         */
        public void dialogDismiss() {
            dialog.dismiss();
        }
    }
}
