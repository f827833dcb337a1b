/*
 * A full-screen page viewer that loads the URL passed in the "Url" intent extra, with JavaScript
 * and DOM storage turned on. openHtml and WebLinkMethod both start it with that extra. Links with
 * certain app schemes are handed to other apps, the back key walks the page history before
 * closing, and the close view finishes the activity.
 */
package com.quasalin.helper.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quasalin.helper.R;

import java.net.URISyntaxException;

public class WebViewActivity extends Activity {

    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    private WebView webview;
    private TextView tvTitle;

    /**
     * Resource lookup by name; unlike DialogUnity's helper, this one takes the type before the
     * name.
     */
    public static int getResId(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static void openHtml(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before the setContentView call below, because Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Null when the intent has no such extra.
        String url = getIntent().getStringExtra("Url");
        setContentView(R.layout.zcc_view_web);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 微信、支付宝链接交给外部应用处理
                if (url.startsWith("weixin:") || url.startsWith("alipay")) {
                    // URLs starting with "weixin:" or "alipay" are parsed as intent URIs, limited
                    // to browsable targets with any explicit component cleared, and then started.
                    // True is returned in every case, even after a failure is printed, so the
                    // WebView never tries to load these URLs itself.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException |  URISyntaxException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // For every other URL, the default returns false and the WebView loads the
                    // page itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webview.loadUrl(url);
    }

    @Override // 设置回退
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and finishes the activity only when there is
        // no history left. Every path except a history step returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 覆盖默认的后退功能
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after destroy also keeps a second call from destroying it again.
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
    }
}
