/*
 * Shows the referral page from the intent's URL and title in the base web view. The title-bar
 * button is relabelled as a rules link and is shown only when the application's init data cache
 * holds a nonempty rules URL. Tapping it opens that URL in CommonWebViewActivity with an empty
 * title.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;

/**
 * 内推webView
 * 
 */
public class RecommendWebViewActivity extends BaseWebViewActivity {

	private static final String URL_EXTRA = "INTENT_URL";
	private static final String TITLE_EXTRA = "INTENT_TITLE";

	private String url = "";
	private String title = "";

	private String rulesUrl;// 内推规则URL

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so url and title are already set if the base onCreate asks
		// for them.
		getIntentData();
		super.onCreate(savedInstanceState);
		tv_service_phone.setText(getString(R.string.rules));
		tv_service_phone.setOnClickListener(this);
		InitDataCache initDataCache = BaseApplication.getInstance().getInitDataCache();
		// With no cache, the button's visibility is left as the base class set it, while its text
		// already reads as the rules label.
		if (null != initDataCache) {
			rulesUrl = initDataCache.getAdGiftRulesUrl();
			if (!TextUtils.isEmpty(rulesUrl)) {
				tv_service_phone.setVisibility(View.VISIBLE);
			} else {
				tv_service_phone.setVisibility(View.GONE);
			}
		}
		
	}

	public void getIntentData() {
		title = this.getIntent().getStringExtra(TITLE_EXTRA);
		url = this.getIntent().getStringExtra(URL_EXTRA);
	}

	/**
	 * @param url
	 *            http开头的完整的url
	 */
	public static void startRecommendWebViewActivity(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, RecommendWebViewActivity.class);
		intent.putExtra(URL_EXTRA, url);
		intent.putExtra(TITLE_EXTRA, title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public String configureTitle() {
		return this.title;
	}

	@Override
	public String configureUrl() {
		// Unlike the pricing page, the URL is used exactly as passed in, with no query added.
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_service_phone:
			// 内推规则
			CommonWebViewActivity.startCommonWebViewActivity(this, rulesUrl, "");
			break;
		}
	}

}
