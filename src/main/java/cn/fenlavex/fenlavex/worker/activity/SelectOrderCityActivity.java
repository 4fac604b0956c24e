/*
 * Shows the names of the cities in the application's InitDataCache as a plain string list for
 * choosing an order city. It is started for a result by SelectAddressActivity, and the chosen city
 * is returned through SelectAddressActivity.finishWithCity. START_SELECTCITY_CODE (55) serves both
 * as that request code and as the result code the caller checks.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.SelectOrderCityAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.Cities;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrderCityItemClickListener;

public class SelectOrderCityActivity extends BaseActivity {

	private ListView cityListView; //城市列表
	private TextView nowCityView; //当前城市
	private SelectOrderCityAdapter cityAdapter; //城市adapter
	/**
	 * Names are appended in cache order, each time initView runs.
	 */
	private List<String> cityNames = new ArrayList<String>(); //城市数据
	/**
	 * Used as the request code when this screen is opened and as the result code when a city is
	 * returned.
	 */
	public static final int START_SELECTCITY_CODE = 55; //选择城市页面返回码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initView();
	}

	/**
	 * 加载城市数据
	 */
	@Override
	protected void initView() {
		//从InitDataCache中拿到已经加载到的city名称
		super.initView();
		// If the cache is null or has no cities, no names are added and the list shows nothing.
		if (BaseApplication.getInstance().getInitDataCache() != null && BaseApplication.getInstance().getInitDataCache().getCities() != null && BaseApplication.getInstance().getInitDataCache().getCities().size() > 0) {
			for (Cities city:BaseApplication.getInstance().getInitDataCache().getCities()){
				cityNames.add(city.getName());
			}
		}
		nowCityView = (TextView) findViewById(R.id.tv_activity_select_city_nowcity);
		tv_title.setText(getString(R.string.select_city_title));
		nowCityView.setText(BaseApplication.getInstance().getCity());
		cityListView = (ListView) findViewById(R.id.list_activity_select_city_citylist);
		cityAdapter = new SelectOrderCityAdapter(this);
		cityListView.setAdapter(cityAdapter);
		// The adapter is filled from the same list instance that getCityNames returns.
		cityAdapter.refreshAndNotify(cityNames);
		cityListView.setOnItemClickListener(new OrderCityItemClickListener(this));
	}

	/**
	 * 开始选择城市界面
	 * @param activity
	 * @param requestCode
     */
	public static void startSelectCityActivityResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SelectOrderCityActivity.class);
		activity.startActivityForResult(intent,requestCode);
	}

	/**
	 * 获取城市数据
	 * @param activity
	 * @return
     */
	public static List getCityNames(SelectOrderCityActivity activity){
		// Returns the list object itself rather than a copy, so any change to it affects the data
		// the adapter was given.
		return activity.cityNames;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the flag inherited from BaseActivity again on every resume.
		isExecuteEventBase=true;
	}
}
