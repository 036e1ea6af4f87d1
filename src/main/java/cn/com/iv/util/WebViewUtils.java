package cn.com.iv.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * The settings WebViewActivity writes inline: images, file access, DOM storage, JavaScript,
     * cache first.
     */
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
