/*
 * Shows a plain WebView that loads the fixed link held in taobaoUrl. It then applies the shared
 * settings from WebViewUtils.configureWebView and installs a WebViewClient whose overrides only
 * call the default behavior. There is no bridge, state view or back-history handling, and
 * setupToolBar leaves the toolbar untouched.
 */
package cn.com.iv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.util.WebViewUtils;

public class WebViewActivity2 extends BaseToolBarActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    private String taobaoUrl;

    @Override
    public int getLayout() {
        return R.layout.activity_webview2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taobaoUrl = "https://s.click.taobao.com/t?e=m%3D2%26s%3DBDWBikMM9bMcQipKwQzePCperVdZeJviK7Vc7tFgwiFRAdhuF14FMfiKnh6T1LIkzG7qzhnrbIjiCpeCUkeJc3yKwiqD2WK0Bmf7LSR66ahuUVyW9zW4ZH48ZegCJ4jazQQT6EW6N86yZgxYNQFCmDXMA26hg3lNOydbnLBpfnhwgAiVM%2BDr9QgySKYw23%2FDuc3QPpwryxbrlrkixe7slp4fNq5WWKCidjL8aoYw5AVXQtqHW%2F60boYzX8RD9IfYDmy%2FEuxTn30f3l5XiL4OVs%2ByKUR3z4L17prjHNoJ1JQ735YeP4ao%2FCjVGIzEFk1oIYULNg46oBA%3D&pid=YOUR_ALIMAMA_PID";
        // Because loadUrl comes first, the request starts before configureWebView and the custom
        // client are applied.
        mWebView.loadUrl(taobaoUrl);
        WebViewUtils.configureWebView(mWebView);
        // Each override only delegates to WebViewClient, so links keep loading inside this WebView
        // as with the default client.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void setupToolBar() {

    }
}
