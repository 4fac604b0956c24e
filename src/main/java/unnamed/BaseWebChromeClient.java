/*
 * Passes WebView page progress and page titles to BaseWebViewActivity.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;

public class BaseWebChromeClient extends WebChromeClient {

    final BaseWebViewActivity activity;

    public BaseWebChromeClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

        // The progress bar is hidden once progress reaches 100. Nothing here shows it again, and
        // lower values leave it as it is.
        if (newProgress >= 100) {
            BaseWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        }


    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // Null or empty titles are skipped, so the activity keeps its current title.
        if (!TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }

    }
}
