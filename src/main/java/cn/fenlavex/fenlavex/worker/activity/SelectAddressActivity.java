/*
 * Lets the user pick an order address by running an asynchronous map point-of-interest keyword
 * search within a chosen city, then returns the pick to the caller. Text changes and list clicks
 * go to helper listener objects, which hold only an activity reference and reach the private state
 * through the static accessors. A search result is converted into LocalPoiItem rows for the
 * adapter. Tapping the city opens SelectOrderCityActivity, and the city it returns changes the
 * search area. finishWithResult packs the selected address, city and coordinates into a
 * ReqCreateOrderModel, but only once a name has been selected.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.SelectOrderAddressAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.LocalPoiItem;
import cn.fenlavex.fenlavex.worker.model.Location;
import cn.fenlavex.fenlavex.worker.model.ReqCreateOrderModel;
import cn.fenlavex.fenlavex.worker.util.AMapUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressTextWatcher;
import unnamed.AddressItemClickListener;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, PoiSearch.OnPoiSearchListener {

	private TextView cityView,cancelView; //城市，取消
	private ListView addressList; //地址列表
	private SelectOrderAddressAdapter addressAdapter;
	public static final int START_SELECTADDRESS_CODE = 30; //选择区域返回码
	public static final String INTENT_CITY = "INTENT_CITY"; //传到地址选择页面的城市
	public static final String INTENT_FROMFRAGMENT = "INTENT_FROMFRAGMENT"; //是否是fragment界面发起的选择地址
	public static final String INTENT_ADDRESS = "INTENT_ADRESS"; //地址选择后，保存的地址详情
	public static final String INTENT_REQCREATEORDER_MODEL = "INTENT_REQCREATEORDER_MODEL"; //地址选择后，保存的地址详情
	/**
	 * Stays null until a list item is picked; while it is null, finishWithResult sends the model
	 * without a location.
	 */
	private LocalPoiItem.LocalLatLonPoint selectedPoint; //地址选择后，保存的地址经纬点
	/**
	 * An empty selectedName is what finishWithResult checks to decide whether to return any result
	 * at all.
	 */
	private String city = "",selectedName = "" , selectedAddress = ""; //城市，显示地址名称,搜索到的地址详情
	private boolean fromFragment = false; //默认是订单界面发起地址选择
	private AutoCompleteTextView keywordEdit;
	private String keyword = "";
	private List<PoiItem> poiItems;// poi数据
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	private int pageIndex = 0 ;
	/**
	 * Null until set from outside; initView only loads it into the adapter when it is already
	 * non-null.
	 */
	private ArrayList<LocalPoiItem> localPois = null;

	/**
	 * This accessor and those below give outside helpers, which receive the activity in their
	 * constructors, read and write access to private fields and private methods.
	 */
	public static LocalPoiItem.LocalLatLonPoint setSelectedPoint(SelectAddressActivity activity, LocalPoiItem.LocalLatLonPoint point) {
		activity.selectedPoint = point;
		return point;
	}

	public static String setSelectedName(SelectAddressActivity activity, String name) {
		activity.selectedName = name;
		return name;
	}

	public static ArrayList setLocalPois(SelectAddressActivity activity, ArrayList pois) {
		activity.localPois = pois;
		return pois;
	}

	/**
	 * checkAndSearch runs the keyword POI search, or shows a toast if the keyword is empty.
	 */
	public static void startSearch(SelectAddressActivity activity) {
		activity.checkAndSearch();
	}

	public static LocalPoiItem.LocalLatLonPoint getSelectedPoint(SelectAddressActivity activity) {
		return activity.selectedPoint;
	}

	public static String setSelectedAddress(SelectAddressActivity activity, String address) {
		activity.selectedAddress = address;
		return address;
	}

	public static ArrayList getLocalPois(SelectAddressActivity activity) {
		return activity.localPois;
	}

	public static boolean isFromFragment(SelectAddressActivity activity) {
		return activity.fromFragment;
	}

	public static void finishWithResult(SelectAddressActivity activity) {
		activity.finishWithResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		// Runs before initView so that fromFragment is already known when the listeners are
		// attached.
		getIntentData();
		initView();
		setAddressClickListener();
	}

	/**
	 * 从上一个界面获取传过来的值
	 */
	public void getIntentData(){
		fromFragment = getIntent().getBooleanExtra(INTENT_FROMFRAGMENT,false);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		super.initView();
		cityView = (TextView) findViewById(R.id.tv_activity_select_city_city);
		cancelView = (TextView) findViewById(R.id.tv_activity_select_city_cancle);
		keywordEdit = (AutoCompleteTextView) findViewById(R.id.et_activity_select_city_etCity);
		addressList = (ListView) findViewById(R.id.list_activity_select_city_addresslist);
		// Falls back to "北京" when the application has no city, so the search area is never an
		// empty string.
		city = BaseApplication.getInstance().getCity();
		if(TextUtils.isEmpty(city))
			city = "北京";
		cityView.setText(city);
		cityView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		addressAdapter= new SelectOrderAddressAdapter(this);
		if(localPois!=null){
			addressAdapter.refreshAndNotify(localPois);
		}
		addressList.setAdapter(addressAdapter);
		// The touch listener only hides the keyboard; see onTouch.
		addressList.setOnTouchListener(this);
		//设置文本变化监听
		keywordEdit.addTextChangedListener(new AddressTextWatcher(this));

	}

	private void setAddressClickListener() {
		//设置地址搜索点击监听
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
	}
		
	public void setUserInfo() {
	}

	/**
	 * 数据回填
	 */
	private void finishWithResult() {
		// Without a selected name no result is set, so the caller receives the default cancelled
		// result.
		if(!TextUtils.isEmpty(selectedName)) {
			Intent intent = new Intent(this, HomeFragment.class);		   
			ReqCreateOrderModel model = new ReqCreateOrderModel();
			model.setCity(city);
			model.setAddress(selectedAddress);
			Location location = new Location();
			if(selectedPoint!=null){
				// The model's location uses x for longitude and y for latitude.
				location.setX(selectedPoint.getLongitude());
				location.setY(selectedPoint.getLatitude());
				model.setLocation(location);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(SelectAddressActivity.INTENT_REQCREATEORDER_MODEL, model);
			intent.putExtras(bundle);
			// The result code equals the request code used in startSelectAddressActivity (30), so
			// the caller can match on either.
			setResult(START_SELECTADDRESS_CODE, intent);
		}
		// Finishes in both cases, whether or not a result was set.
		finish();
	}

	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View view) {
		// The keyboard is hidden for every click before the click is dispatched by view id.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.tv_activity_select_city_city: //选择城市
			// 55 is the request code; onActivityResult matches on result code 55, which
			// finishWithCity sets.
			SelectOrderCityActivity.startSelectCityActivityResult(this,SelectOrderCityActivity.START_SELECTCITY_CODE);
			break;
		case R.id.tv_activity_select_city_cancle: //取消选择
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 从城市选择界面回来带数据
	 * @param activity
	 * @param city
	 */
	public static void finishWithCity(Activity activity, String city) {
		Intent intent = new Intent(activity,SelectAddressActivity.class);
		intent.putExtra(SelectAddressActivity.INTENT_CITY, city);
		// Result code 55 is the value onActivityResult in this class checks; the city travels
		// under INTENT_CITY.
		activity.setResult(SelectOrderCityActivity.START_SELECTCITY_CODE, intent);
		activity.finish();
	}

	/**
	 * 开始进行poi搜索
	 */
	private void checkAndSearch() {
		// An empty keyword produces a toast and no search request.
		keyword = AMapUtil.checkEditText(keywordEdit);
		if ("".equals(keyword)) {
			ToastUtil.toast(SelectAddressActivity.this, "请输入搜索关键字");
			return;
		} else {
			doSearchQuery();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		// Each new query starts again from the first page.
		pageIndex = 0;
		// The search area is taken from the text in the city view, which onActivityResult updates
		// together with the city field.
		poiQuery = new PoiSearch.Query(keyword, "",cityView.getText().toString());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		// The call returns immediately; results arrive later in onPoiSearched on this activity.
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Code 0 means success; 27 and 32 have their own messages, and any other code is shown
		// after the generic error text, for example error_other followed by 30.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// A result for an older query is dropped without any message, so a slow earlier
				// search cannot overwrite the rows for the current keyword.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					addressList.setVisibility(View.VISIBLE);
					// An empty result clears the list and shows no toast.
					if (poiItems != null && poiItems.size() > 0) {
						//转化为LocalPoiItem数据
						ArrayList<LocalPoiItem> items = new ArrayList<LocalPoiItem>();

						for (PoiItem poiItem : poiItems) {
							LocalPoiItem localPoiItem = new LocalPoiItem();
							localPoiItem.setTitle(poiItem.getTitle());
							localPoiItem.setSnippet(poiItem.getSnippet());
							// LocalLatLonPoint is an inner class, so each point is created through
							// its own LocalPoiItem instance.
							LocalPoiItem.LocalLatLonPoint point = localPoiItem.new LocalLatLonPoint();
							point.setLatitude(poiItem.getLatLonPoint().getLatitude());
							point.setLongitude(poiItem.getLatLonPoint().getLongitude());
							localPoiItem.setLatLonPoint(point);
							items.add(localPoiItem);
						}
						addressAdapter.refreshAndNotify(items);
					} else {
						addressAdapter.clearData();
						addressAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// Reached only when the result or its query is null.
				ToastUtil.toast(SelectAddressActivity.this,R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.toast(SelectAddressActivity.this,"网络错误");
		} else if (rCode == 32) {
			ToastUtil.toast(SelectAddressActivity.this,R.string.error_key);
		} else {
			ToastUtil.toast(SelectAddressActivity.this,getString(R.string.error_other) +rCode);
		}
	}

	/**
	 * The listener interface requires this method, but this screen only starts keyword searches,
	 * so it leaves it empty.
	 */
	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	/**
	 * 从城市选择界面回传数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both a non-null intent and result code 55 are needed; a cancelled city pick leaves the
		// current city unchanged.
		if(data!=null && resultCode==SelectOrderCityActivity.START_SELECTCITY_CODE){
			cityView.setText(data.getStringExtra(INTENT_CITY));
			city = data.getStringExtra(INTENT_CITY);
		}
	}

	/**
	 * 开始进行下单地址选择
	 * @param activity
	 * @param isFromFragment
	 */
	public static void startSelectAddressActivity(Activity activity, boolean isFromFragment) {
		Intent intent = new Intent(activity, SelectAddressActivity.class);
		intent.putExtra(INTENT_FROMFRAGMENT, isFromFragment);
		// Request code 30 matches the result code set by finishWithResult.
		activity.startActivityForResult(intent, START_SELECTADDRESS_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the flag inherited from BaseActivity again on every resume.
		isExecuteEventBase=true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// Returning false lets the list handle the touch as usual, so scrolling and item clicks
		// still work.
		return false;
	}
}
