/*
 * Shows the online pricing page in the base web view with the chosen city added as a query
 * parameter. The city starts from the application's stored city and falls back to 北京. The
 * title-bar button opens the city picker, and a picked city updates the label and reloads. When
 * opened from chat, it turns off the base isExecuteEventBase flag until destroyed and toasts on
 * incoming events until stopped.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * 在线定价webView
 * 
 */
public class PriceWebViewActivity extends BaseWebViewActivity {

	private static final String URL_EXTRA = "INTENT_URL";
	private static final String TITLE_EXTRA = "INTENT_TITLE";
	private static final String FROM_CHAT_EXTRA = "from_chat";
	public static final int START_SELECT_CITY = 1;

	private String url = "";
	private String title = "";
	String city = "";
	private boolean chatShowing = false;

	private boolean fromChat = false;// 是否来自聊天
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent data and city are read before super.onCreate, so url, title and city are already
		// set if the base onCreate calls configureUrl or configureTitle.
		getIntentData();
		if (!TextUtils.isEmpty(BaseApplication.getInstance().getCity())) {
			city = BaseApplication.getInstance().getCity();
		} else {
			city = "北京";
		}
		super.onCreate(savedInstanceState);
		// The base class's service phone button is reused to show the current city and to open the
		// city picker.
		tv_service_phone.setText(city);
		tv_service_phone.setVisibility(View.VISIBLE);
		tv_service_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_grey), null);
		tv_service_phone.setCompoundDrawablePadding(5);
		tv_service_phone.setOnClickListener(this);
		if (fromChat) {
			isExecuteEventBase = false;
			chatShowing = true;
		}
	}

	public void getIntentData() {
		title = this.getIntent().getStringExtra(TITLE_EXTRA);
		url = this.getIntent().getStringExtra(URL_EXTRA);
		fromChat = getIntent().getBooleanExtra(FROM_CHAT_EXTRA, false);
	}

	private String buildUrl() {
		// For a url U and city 北京 this returns U?city=北京; the city text is appended as it is.
		return url + "?city=" + city;
	}

	/**
	 * @param url
	 *            http开头的完整的url
	 */
	public static void startPriceWebViewActivity(Activity activity, String url, String title, boolean fromChat) {
		Intent intent = new Intent(activity, PriceWebViewActivity.class);
		intent.putExtra(FROM_CHAT_EXTRA, fromChat);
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
		return buildUrl();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_service_phone:
			// 切换城市
			SelectCityActivity.startSelectCityActivityResult(this, START_SELECT_CITY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case START_SELECT_CITY: {
				if (data != null) {
					// city is replaced before reload, so a URL rebuilt through configureUrl
					// carries the new city.
					city = data.getStringExtra("city");
					tv_service_phone.setText(city);
					reload();// 更新定价价格
				}
				break;
			}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (fromChat) {
			chatShowing = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fromChat) {
			isExecuteEventBase = true;
		}
	}

	@Override
	public void subEventActivity(Object event) {
		// An incoming event produces the order state toast only when the page was opened from chat
		// and has not yet been stopped.
		if (chatShowing && fromChat) {
			ToastUtil.toast(this, getString(R.string.order_state_change));
		}
	}

}
