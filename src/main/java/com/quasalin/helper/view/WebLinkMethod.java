/*
 * A movement method that sends taps on URL links in a TextView to WebViewActivity instead of the
 * default link handling. One shared instance keeps the context it was first created with.
 * onTouchEvent maps the touch point to a text offset, highlights the link on press and opens the
 * page on release.
 */
package com.quasalin.helper.view;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

class WebLinkMethod extends LinkMovementMethod {

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static WebLinkMethod instance;
    private Context context;

    private WebLinkMethod(Context context) {
        this.context = context;
    }

    public static MovementMethod getInstance(Context context) {
        if (instance == null) {
            instance = new WebLinkMethod(context);
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll, so the offset lookup finds the character under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range at off returns the spans that cover that character; only the
            // first one is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // "Url" is the extra key that WebViewActivity reads.
                    intent.putExtra("Url", link[0].getURL());
                    context.startActivity(intent);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                // A touch that misses every link clears the selection and falls through to
                // LinkMovementMethod.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
