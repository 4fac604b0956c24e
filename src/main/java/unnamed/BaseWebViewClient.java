/*
 * Keeps link navigation inside the activity's WebView and logs page loads.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;

public class BaseWebViewClient extends WebViewClient {

    final BaseWebViewActivity activity;

    public BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Each requested URL is loaded in the same WebView and true is returned, so the system
        // does not handle it elsewhere. The activity's first-load flag is set to true before each
        // load.
        BaseWebViewActivity.setFirstLoad(activity, true);
        webView.loadUrl(url);
        Log.d("BaseWebView", "Loading----:" + url);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Only logs the finished URL next to the activity's url and loaded-url values. No state
        // changes here.
        Log.d("BaseWebView", "OnPageFinished----:" + url);
        Log.d("BaseWebView", "OnPageFinished----:" + BaseWebViewActivity.getUrl(activity));
        Log.d("BaseWebView", "OnPageFinished----:" + BaseWebViewActivity.getLoadedUrl(activity));
    }

}
