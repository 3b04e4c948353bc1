package com.nordevik.views;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordevik.interfaces.HYGameCommonResult;
import com.nordevik.utils.HYGameConstants;

/**
 * The SDK's web screen on the page HYGame_UserCenter_Page. The page answers through the JavaScript
 * interface "nordevik", which tells the callback and closes the screen.
 */
public class HYGameWebActivity extends Activity {

    // The callback of the screen being started, taken over in onCreate.
    public static HYGameCommonResult result;
    private HYGameCommonResult callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = result;
        result = null;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "nordevik");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(HYGameConstants.HYGame_UserCenter_Page));
    }

    @JavascriptInterface
    public void answer(boolean success, String info) {
        runOnUiThread(() -> {
            if (callback != null && success) {
                callback.onSuccess(info);
            } else if (callback != null) {
                callback.onFailed(info);
            }
            finish();
        });
    }
}
