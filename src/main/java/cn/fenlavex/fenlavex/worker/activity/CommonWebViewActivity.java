/*
 * Shows a general web page whose URL and title are passed as intent extras by
 * startCommonWebViewActivity. The base class reads them through configureUrl and configureTitle.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 通用网页界面;
 */
public class CommonWebViewActivity extends BaseWebViewActivity {

    private static final String URL_EXTRA = "INTENT_URL";
    private static final String TITLE_EXTRA = "INTENT_TITLE";
    private String url = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super.onCreate, so the fields are already set if the base class
        // calls configureTitle or configureUrl during its own onCreate.
        getIntentData();
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取跳转过来的Intent数据;
     */
    public void getIntentData() {
        // A missing extra replaces the "" default with null.
        title = getIntent().getStringExtra(TITLE_EXTRA);
        url = getIntent().getStringExtra(URL_EXTRA);
    }

    public static void startCommonWebViewActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        // 网页地址;
        intent.putExtra(URL_EXTRA, url);
        // 网页标题;
        intent.putExtra(TITLE_EXTRA, title);
        // CLEAR_TOP brings an existing instance to the top instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public String configureTitle() {
        return title;
    }

    @Override
    public String configureUrl() {
        return url;
    }


}
