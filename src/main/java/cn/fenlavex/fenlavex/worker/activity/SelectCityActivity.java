/*
 * Shows the list of cities loaded into the application's InitDataCache, along with the current
 * city, and passes item clicks to CityItemClickListener. When the cache is missing or empty, the
 * list stays empty. The caller starts it for a result with its own request code, and the click
 * listener reaches the adapter through getCityAdapter.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.SelectCityAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.model.Cities;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityItemClickListener;

public class SelectCityActivity extends BaseActivity {

	private ListView cityListView; //城市列表
	private TextView nowCityView; //当前城市
	private SelectCityAdapter cityAdapter; //城市adapter
	private List<Cities> cities = new ArrayList<Cities>(); //城市数据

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
		//从InitDataCache中拿到已经加载到的city数据
		super.initView();
		InitDataCache initDataCache = BaseApplication.getInstance().getInitDataCache();
		// All three checks must pass; otherwise the empty list made at field initialisation is
		// shown.
		if (initDataCache != null && initDataCache.getCities() != null && initDataCache.getCities().size() > 0) {
			cities = initDataCache.getCities();
		}
		nowCityView = (TextView) findViewById(R.id.tv_activity_select_city_nowcity);
		tv_title.setText(getString(R.string.select_city_title));
		// The current city comes from the application, not from the list, so it appears even when
		// no cities are loaded.
		nowCityView.setText(BaseApplication.getInstance().getCity());
		cityListView = (ListView) findViewById(R.id.list_activity_select_city_citylist);
		cityAdapter = new SelectCityAdapter(this);
		cityListView.setAdapter(cityAdapter);
		// The adapter is attached before it is filled, so the rows appear as soon as
		// refreshAndNotify is called.
		cityAdapter.refreshAndNotify(cities);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}

	/**
	 * The caller matches requestCode in onActivityResult.
	 */
	public static void startSelectCityActivityResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SelectCityActivity.class);
		activity.startActivityForResult(intent,requestCode);
	}

	/**
	 * 获取SelectCityAdapter
	 * @param activity
	 * @return
     */
	public static SelectCityAdapter getCityAdapter(SelectCityActivity activity){
		// Returns the adapter created in initView; before initView has run it is null.
		return activity.cityAdapter;
	}
}
