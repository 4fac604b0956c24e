/*
 * Runs the screen where a user places a repair order by choosing a spot on a map, a problem, a
 * booking time and a phone number. Startup goes onCreate, initViews, setUpMap, then initLocation,
 * which requests one location fix. onLocationChanged then centres the map, checks the city against
 * the cached city list and writes coordinates and address into orderModel and the application-wide
 * localCreateOrderModel. Dragging the map triggers a reverse-geocode whose callback updates the
 * address and the service-area flag, and results from the address picker and problem list arrive
 * in onActivityResult. The submit button is shown only while hasWorkers, inServiceArea and
 * problemSelected are all true; static accessors let other classes set the booking time and
 * hasWorkers and read the order model.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.model.Cities;
import cn.fenlavex.fenlavex.worker.model.LocalReqCreateOrderModel;
import cn.fenlavex.fenlavex.worker.model.Location;
import cn.fenlavex.fenlavex.worker.model.NearWorker;
import cn.fenlavex.fenlavex.worker.model.Problem;
import cn.fenlavex.fenlavex.worker.model.ReqCreateOrderModel;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.view.TimePickerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.CreateOrderHandler;
import unnamed.CreateOrderTimeConfirmListener;

/**
 * Acts as its own click, location, camera, location-source and geocode listener, so all map and UI
 * callbacks land on this instance and share its fields.
 */
public class CreateOrder extends BaseActivity implements View.OnClickListener, AMapLocationListener,
		AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

	private View submitButton;

	private View backButton, fixWhatLayout, bookTimeLayout, addressLayout, nearWorkerLayout;
	private EditText phoneEdit;
	private MapView mapView;
	private AMap aMap;
	public ImageView iv_booktime, iv_fixwhat, iv_my_location;
	private TextView bookTimeText, fixWhatText, addressText, nearWorkerText;
	private OnLocationChangedListener locationListener;
	/**
	 * centerPoint stays at latitude 0, longitude 0 until the first successful fix replaces it.
	 */
	private LatLonPoint searchPoint, centerPoint = new LatLonPoint(0, 0);
	private GeocodeSearch geocodeSearch;
	/**
	 * ignoreCameraChange is a one-shot skip for the camera move this class starts after a fix.
	 * useSavedAddress makes the next reverse-geocode keep an address picked in the picker instead
	 * of the nearest place title.
	 */
	private boolean ignoreCameraChange, useSavedAddress = false;
	private UiSettings uiSettings;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private String city = "";
	private List<Problem> problems;
	private ReqCreateOrderModel orderModel = new ReqCreateOrderModel();
	/**
	 * This class only reads routeState; while it is true, both camera callbacks do nothing.
	 */
	public boolean routeState = false;
	/**
	 * Holds 0 until setBookTimeMillis stores a value.
	 */
	private long bookTimeMillis = 0;
	private List<NearWorker> nearWorkers;
	private Location location;
	private boolean problemSelected = false;

	private String savedAddress = "";
	private List<NearWorker> filteredWorkers;
	/**
	 * Starts true, so the problem list can open before the first fix arrives; refreshCity may
	 * later clear it.
	 */
	private boolean cityServiced = true;

	/**
	 * Returns the assigned value, so a caller can store and use the time in one expression.
	 */
	public static long setBookTimeMillis(CreateOrder activity, long bookTimeMillis) {
		return activity.bookTimeMillis = bookTimeMillis;
	}

	public static TextView getBookTimeText(CreateOrder activity) {
		return activity.bookTimeText;
	}

	/**
	 * Only stores the flag; the button changes only when refreshSubmitButton or another path calls
	 * updateSubmitVisibility.
	 */
	public static boolean setHasWorkers(CreateOrder activity, boolean hasWorkers) {
		return activity.hasWorkers = hasWorkers;
	}

	public static ReqCreateOrderModel getOrderModel(CreateOrder activity) {
		return activity.orderModel;
	}

	public static long getBookTimeMillis(CreateOrder activity) {
		return activity.bookTimeMillis;
	}

	public static void refreshSubmitButton(CreateOrder activity) {
		activity.updateSubmitVisibility();
	}

	/**
	 * 开始下单页面activity
	 */
	public static void startCreateOrderActivity(Activity context) {
		Intent intent = new Intent(context, CreateOrder.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorder);
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.mapView);
		// The map view must receive onCreate before setUpMap calls getMap on it.
		mapView.onCreate(savedInstanceState);// Map create
		backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.tv_fragment_fix_address);
		nearWorkerText = (TextView) findViewById(R.id.tv_fragment_near_worker);
		nearWorkerLayout = findViewById(R.id.rl_fragment_near_worker);
		iv_my_location = (ImageView) findViewById(R.id.iv_fragment_my_location);
		phoneEdit = (EditText) findViewById(R.id.et_fragment_fix_phone);
		submitButton = findViewById(R.id.btn_fragment_create_order);
		submitButton.setOnClickListener(this);
		fixWhatText = (TextView) findViewById(R.id.tv_fragment_fix_what);
		bookTimeText = (TextView) findViewById(R.id.tv_fragment_fix_booktime);
		iv_booktime = (ImageView) findViewById(R.id.iv_fragment_booktime);
		bookTimeLayout = findViewById(R.id.rl_fragment_fix_booktime);
		bookTimeLayout.setOnClickListener(this);
		fixWhatLayout = findViewById(R.id.rl_fragment_fix_what);
		fixWhatLayout.setOnClickListener(this);
		iv_fixwhat = (ImageView) findViewById(R.id.iv_fragment_fixwhat);
		// setUpMap must run after the text views are found, because it calls initLocation, which
		// writes to nearWorkerText and nearWorkerLayout.
		setUpMap();

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		addressLayout = findViewById(R.id.rl_fragment_fix_address);
		addressLayout.setOnClickListener(this);
	}

	private void setUpMap() {
		aMap = mapView.getMap();
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// A zero alpha makes the accuracy circle around the location icon fully transparent.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		// 设置小蓝点的图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.userlocation)));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLoadedListener(this);
		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		// Enabling the location layer makes the map call activate, which stores the listener that
		// onLocationChanged later uses to draw the location dot.
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		initLocation();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_fragment_fix_booktime:
			showTimePicker();
			break;
		case R.id.rl_fragment_fix_address:
			openSelectAddress();
			break;
		case R.id.rl_fragment_fix_what:
			// While the located city is not serviced, tapping the problem row does nothing.
			if (cityServiced) {
				openProblemList();
			}
			break;
		case R.id.btn_fragment_create_order: {

			submitOrder();

		}
			break;
		default:
			break;

		}
	}

	private void openSelectAddress() {
		Intent intent = new Intent(CreateOrder.this, SelectAddressActivity.class);
		// Tells the address picker that this screen opened it; it reports back through
		// onActivityResult.
		intent.putExtra("INTENT_FROMFRAGMENT", true);
		startActivityForResult(intent, SelectAddressActivity.START_SELECTADDRESS_CODE);
	}

	private void openProblemList() {
		Intent intent = new Intent(CreateOrder.this, FixListActivity.class);
		startActivityForResult(intent, FixListActivity.START_FIXLIST_CODE);

	}

	/**
	 * 初始化initLocation
	 */
	public void initLocation() {
		Log.e("iniLocation", "iniLocation");
		this.aMap.setMyLocationEnabled(true);
		// 初始化状态信息
		nearWorkerText.setText(buildWorkerCountText(0));
		nearWorkerLayout.setVisibility(View.GONE);
		// The client is built only once; deactivate sets it back to null, so a later call builds a
		// new one.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
			mLocationOption = new AMapLocationClientOption();
			mLocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置是否需要显示地址信息
			mLocationOption.setNeedAddress(true);
			// 只获取一次定位结果
			mLocationOption.setOnceLocation(true);
			// 设置是否开启WiFi扫描
			mLocationOption.setWifiActiveScan(true);
			// 不允许模拟位置
			mLocationOption.setMockEnable(false);
			// The interval is not used here, because once-location mode returns a single result
			// and then stops.
			mLocationOption.setInterval(-1);
			// 给定位客户端对象设置定位参数
			mLocationClient.setLocationOption(mLocationOption);
		}
		iv_my_location.setVisibility(View.VISIBLE);
		iv_my_location.setImageResource(R.drawable.my_location1);

		mLocationClient.startLocation();

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.e("onLocationChanged", "onLocationChanged");
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
				int locationType = aMapLocation.getLocationType();// 获取当前定位结果来源
				double latitude = aMapLocation.getLatitude();// 获取纬度
				double longitude = aMapLocation.getLongitude();// 获取经度
				String address = aMapLocation.getAddress();
				String province = aMapLocation.getProvince();// 省
				String locatedCity = aMapLocation.getCity();
				String district = aMapLocation.getDistrict();
				String street = aMapLocation.getRoad();
				String citycode = aMapLocation.getCityCode();
				String adCode = aMapLocation.getAdCode();
				Log.e("onLocationChanged", locatedCity + "," + province);

				// LatLonPoint takes latitude first, while the Location built below stores
				// longitude in X and latitude in Y.
				searchPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				centerPoint = searchPoint;
				// Zoom level 13 is also used when a picked address moves the camera.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(searchPoint), 13));

				// The animation started above will end in onCameraChangeFinish; this flag makes
				// that one callback skip its reverse-geocode so the located address is kept.
				ignoreCameraChange = true;
				refreshCity(province, locatedCity);
				// Takes the serviced result that refreshCity has just computed.
				inServiceArea = cityServiced;
				location = new Location();
				location.setX(aMapLocation.getLongitude());
				location.setY(aMapLocation.getLatitude());
				// 未开通服务的城市保留提示, 只记下坐标
				setAddressAndModel(cityServiced ? address : null, location);

			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息
				Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());

			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {

		Log.d("activate", "activateactivate");
		// 激活定位
		locationListener = listener;
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;

	}

	/**
	 * 根据最新返回的省、市重置city
	 */
	private void refreshCity(String province, String city) {
		Log.i("city:", "refreshCity : " + province);
		// Both strings must be non-null; when both are empty the area counts as not serviced.
		if (province.isEmpty() && city.isEmpty()) {
			cityServiced = false;
		} else {
			if (city.isEmpty()) {
				// When the fix has a province but no city, the province name is matched against
				// the list instead.
				city = province;
			}
			List<Cities> cities = BaseApplication.getInstance().getInitDataCache().getCities();
			if (cities != null && cities.size() > 0) {
				for (Cities configuredCity : cities) {
					// Matches by substring, so a located name like "杭州市" matches a configured
					// "杭州"; the first matching entry wins.
					if (city.indexOf(configuredCity.getName()) >= 0) {
						// The matched name is stored both globally and in this.city, which
						// setAddressAndModel later writes into the order.
						BaseApplication.getInstance().setCity(configuredCity.getName());
						this.city = configuredCity.getName();
						cityServiced = true;
						addressText.setTextColor(getResources().getColor(R.color.orange_color));
						return;
					}
				}
			}
			// Reached when the city list is null or empty, or when no configured name appears in
			// the located name.
			addressText.setText(getString(R.string.this_area_not_service));
			addressText.setTextColor(Color.BLACK);
			cityServiced = false;
		}

	}

	/**
	 * 设置下单对象的地址和经纬度
	 */
	private void setAddressAndModel(String address, Location location) {
		Log.i("city:", "setAddressAndModel : " + address);
		// The shared model is created lazily, so both setters below always have a target.
		if (BaseApplication.getInstance().localCreateOrderModel == null) {
			BaseApplication.getInstance().localCreateOrderModel = new LocalReqCreateOrderModel();
		}
		// A null location keeps whatever location was stored before, which lets the geocode
		// callback update only the address.
		if (location != null) {
			Log.e("location", location.getX() + "," + location.getY());
			orderModel.setLocation(location);
			BaseApplication.getInstance().localCreateOrderModel.setLocation(location);
		}
		// An empty or null address leaves the address and city unchanged; onLocationChanged uses
		// this in unserviced cities to store only coordinates.
		if (!TextUtils.isEmpty(address)) {
			orderModel.setAddress(address);
			BaseApplication.getInstance().localCreateOrderModel.setAddress(address);
			addressText.setText(address);
			addressText.setVisibility(View.VISIBLE);
			// 设置城市
			if (!TextUtils.isEmpty(city)) {
				// For example, "杭州市" becomes "杭州" and this.city keeps the shortened name for later
				// calls.
				if ("市".equals(city.substring(city.length() - 1, city.length()))) {
					// 去掉末尾的“市”让名字跟列表匹配
					city = city.substring(0, city.length() - 1);
				}
				orderModel.setCity(city);
				BaseApplication.getInstance().localCreateOrderModel.setCity(city);
			}

		}
	}

	private SpannableStringBuilder buildWorkerCountText(Integer number) {
		String msg = getString(R.string.near_worker_num, number);
		SpannableStringBuilder numberSsb = new SpannableStringBuilder(msg);
		// Colours characters 3 to 3 plus the digit count, so 12 colours indexes 3 to 5; this
		// matches the number only when the formatted string puts it at index 3.
		numberSsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), 3, 3
				+ number.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return numberSsb;
	}

	/**
	 * 弹出预约时间选择框
	 */
	private void showTimePicker() {
		TimePickerView timePicker = new TimePickerView(this);
		timePicker.showTimeDialog();
		// The confirm listener gets this activity so it can set the booking time and update the
		// text.
		timePicker.setTimeDialogClickListener(new CreateOrderTimeConfirmListener(this));
	}

	/**
	 * 拼接预约时间
	 */
	public String getBookTime(String day, String timePoint, String minuteStr) {
		String date = "";
		// day is compared with the localized labels; if it matches none of the three, date stays
		// empty.
		if (getString(R.string.today).equals(day)) {
			// A "YYYY年MM月DD日" result becomes "YYYY-MM-DD". Tomorrow adds one day, the day after two.
			date = TimeUtil.getYearMonthDay(Long.parseLong(TimeUtil.nowTime()));
		} else if (getString(R.string.tomorrow).equals(day)) {
			date = TimeUtil.getYearMonthDay(Long.parseLong(TimeUtil.nowTime()) + TimeUtil.TWENTY_FOUR_HOUR);
		} else if (getString(R.string.after_tomorrow).equals(day)) {
			date = TimeUtil.getYearMonthDay(Long.parseLong(TimeUtil.nowTime()) + TimeUtil.TWENTY_FOUR_HOUR * 2);
		}
		String dateStr = date.replace("年", "-").replace("月", "-").replace("日", "");
		// For example, timePoint "9:" with minuteStr "30" gives hour "09" and a result ending in
		// "-09-30-00".
		String hour = timePoint.replace(":", "");
		hour = hour.length() == 1 ? "0" + hour : hour;
		String btStr = dateStr + "-" + hour + "-" + minuteStr + "-" + "00";
		return btStr;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		Log.d("onCameraChangeFinish", "onCameraChangeFinishonCameraChangeFinish");
		if (!routeState) {
			if (!ignoreCameraChange) {
				LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;

				LatLng latlng = cameraPosition.target;

				Location cameraLocation = new Location();
				if (latlng != null) {
					cameraLocation.setX(latlng.longitude);
					cameraLocation.setY(latlng.latitude);
					// Coordinates are stored at once with no address; the address follows when
					// onRegeocodeSearched returns.
					setAddressAndModel(null, cameraLocation);
					searchPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
					// 逆转换地址描述
					getAddress(searchPoint);
				} else {
					ToastUtil.toast(this, getString(R.string.get_area_erro));
				}
			} else {
				// Clears the one-shot skip, so later user drags are geocoded again.
				ignoreCameraChange = false;

			}
		}

	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Searches within 200 metres in AMap coordinates; the answer arrives asynchronously in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * With a count of 0 the text is replaced by the no-worker message, even when the row is shown.
	 */
	private void updateNearWorker(int workerCount, boolean viewShow) {
		if (viewShow) {
			nearWorkerText.setText(buildWorkerCountText(workerCount));
			nearWorkerLayout.setVisibility(View.VISIBLE);

		} else {
			nearWorkerLayout.setVisibility(View.GONE);
		}
		if (workerCount == 0) {
			nearWorkerText.setText(getString(R.string.dont_have_worker));
		}

	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		Log.i("map", "onCameraChange");
		// While the user drags, the worker row is hidden and the address shows a loading message
		// until onCameraChangeFinish and the geocode finish.
		if (!routeState && !ignoreCameraChange) {
			updateNearWorker(0, false);
			addressText.setTextColor(getResources().getColor(R.color.orange_color));
			addressText.setText(getString(R.string.loading_map));
		}

	}

	@Override
	public void onMapLoaded() {
	}

	private boolean hasWorkers;

	private boolean inServiceArea;

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 0 is handled; any other code leaves the screen unchanged.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String address = "";
				List<PoiItem> pois = result.getRegeocodeAddress().getPois();
				String cityCode = result.getRegeocodeAddress().getCityCode();
				// The address is the title of the first nearby place; with no places it stays
				// empty, and setAddressAndModel then keeps the previous address.
				if (pois.size() > 0) {
					address = pois.get(0).getTitle();
				}
				if (BaseApplication.getInstance().getInitDataCache() != null) {
					// Service is decided here by city code rather than by the city-name matching
					// in refreshCity.
					if (isCityServiced(BaseApplication.getInstance().getInitDataCache(), cityCode)) {
						// Consumes the flag set by onActivityResult, so only the first geocode
						// after a pick keeps the picked address.
						if (useSavedAddress) {
							useSavedAddress = false;
							setAddressAndModel(savedAddress, null);
						} else {
							setAddressAndModel(address, null);
						}
						addressText.setTextColor(getResources().getColor(R.color.orange_color));
						inServiceArea = true;
					} else {
						inServiceArea = false;
						addressText.setText(getString(R.string.this_area_not_service));
						addressText.setTextColor(Color.BLACK);
					}
					// Runs on both branches, so losing service hides the submit button at once.
					updateSubmitVisibility();
				}
			} else {
				ToastUtil.toast(this, R.string.no_result);
			}
		}
	}

	/**
	 * Each loop pass reads the same getServiceCity value. The result is true only if the city list
	 * is non-empty, serviceCity is non-empty and cityCode contains it. cityCode must be non-null
	 * whenever that comparison is reached.
	 */
	private boolean isCityServiced(InitDataCache initDataCache, String cityCode) {
		if (initDataCache != null) {
			if (initDataCache.getCities() != null && initDataCache.getCities().size() > 0) {
				for (int i = 0; i < initDataCache.getCities().size(); i++) {
					String serviceCity = initDataCache.getServiceCity();
					if (serviceCity != null && !"".equals(serviceCity)) {
						if (cityCode.contains(serviceCity)) {
							return true;
						}
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwards each lifecycle event to the map view, which needs them to manage its resources.
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, so the problem list and address picker must return their own
		// request codes as result codes.
		switch (resultCode) {
		case FixListActivity.START_FIXLIST_CODE: {
			if (data != null) {
				// Unchecked cast: the extra is assumed to be a serializable list of Problem.
				problems = (List<Problem>) data.getSerializableExtra("INTENT_PROBLEM_MODEL");
				showProblems(problems);
			}
			break;
		}
		case SelectAddressActivity.START_SELECTADDRESS_CODE:
			if (data != null) {
				ReqCreateOrderModel returnModel = (ReqCreateOrderModel) data
						.getSerializableExtra("INTENT_REQCREATEORDER_MODEL");
				addressText.setVisibility(View.VISIBLE);
				// The camera move below leads to a reverse-geocode; this flag makes it keep the
				// picked address rather than replace it with a nearby place title.
				useSavedAddress = true;
				// Set before setAddressAndModel, which strips a trailing "市" and stores the city
				// in both models.
				city = returnModel.getCity();
				savedAddress = returnModel.getAddress();
				setAddressAndModel(returnModel.getAddress(), returnModel.getLocation());
				inServiceArea = true;
				updateSubmitVisibility();
				if (returnModel != null && returnModel.getLocation() != null) {
					// Location keeps longitude in X and latitude in Y, so Y comes first here.
					searchPoint = new LatLonPoint(returnModel.getLocation().getY(), returnModel.getLocation().getX());
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(searchPoint), 13));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The first selected problem wins and the loop stops. Unselected entries before it each reset
	 * the row, so with no selection the row ends in its empty state.
	 */
	private void showProblems(List<Problem> problemList) {
		if (problemList != null && problemList.size() > 0) {
			for (int i = 0; i < problemList.size(); i++) {
				if (problemList.get(i).getSelectFlag()) {
					setProblemView(true, i, problemList);
					break;
				} else {
					setProblemView(false, i, problemList);
				}
			}

		} else {
			setProblemView(false, 0, null);
		}
	}

	/**
	 * 设置问题
	 */
	private void setProblemView(boolean selected, int index, List<Problem> problemList) {
		// A new list each call, so ids from an earlier choice never carry over; it stays empty
		// when nothing is selected.
		List<Integer> problemIds = new ArrayList<>();
		// 本地保存下单model
		if (BaseApplication.getInstance().localCreateOrderModel == null) {
			BaseApplication.getInstance().localCreateOrderModel = new LocalReqCreateOrderModel();
		}
		if (selected) {
			fixWhatText.setTextColor(getResources().getColor(R.color.black));
			fixWhatText.setTextSize(14);
			fixWhatText.setText(problemList.get(index).getProblem());
			orderModel.setProblem(problemList.get(index).getProblem());
			BaseApplication.getInstance().localCreateOrderModel.setProblem(problemList.get(index).getProblem());
			if (!TextUtils.isEmpty(problemList.get(index).getId())) {
				// Integer.parseInt throws if the id is not a decimal integer.
				problemIds.add(Integer.parseInt(problemList.get(index).getId()));
			}
			problemSelected = true;
			iv_fixwhat.setBackgroundResource(R.drawable.fix_orange);
		} else {
			fixWhatText.setTextColor(getResources().getColor(R.color.gray_deep));
			fixWhatText.setTextSize(12);
			fixWhatText.setText(getString(R.string.fix_what));
			orderModel.setProblem("");
			BaseApplication.getInstance().localCreateOrderModel.setProblem("");
			iv_fixwhat.setBackgroundResource(R.drawable.fix_grey);
			problemSelected = false;
		}
		// Refreshes the button right after problemSelected changes.
		updateSubmitVisibility();
		orderModel.setProblemIds(problemIds);
		BaseApplication.getInstance().localCreateOrderModel.setProblemIds(problemIds);
	}

	private void updateSubmitVisibility() {
		Log.e("setVisibleSubmitBtn", hasWorkers + "&&" + inServiceArea + "&&" + problemSelected);
		// All three conditions must hold; hasWorkers changes only through setHasWorkers.
		if (hasWorkers && inServiceArea && problemSelected){
			submitButton.setVisibility(View.VISIBLE);}
		else{
			submitButton.setVisibility(View.GONE);}
	}

	private void submitOrder() {
		orderModel.setPhone(phoneEdit.getText().toString());
		// The only check is a length of exactly 11 characters; the content is not checked.
		if (orderModel.getPhone().length() != 11) {
			ToastUtil.toast(this, "手机号格式不正确");
		} else {
			// Reads the stored location without a null check, so a fix, camera move or picked
			// address must have stored one before submit.
			Log.e("createOrder", orderModel.getAddress() + "," + orderModel.getCity() + "," + orderModel.getPhone()
					+ "," + orderModel.getProblem() + "," + orderModel.getBookTime() + ","
					+ orderModel.getLocation().getX() + "," + orderModel.getLocation().getY() + ","
					+ orderModel.getProblemIds());
			// The request runs asynchronously, and CreateOrderHandler receives this activity to
			// handle the response.
			KxHttpRequest.createOrder(orderModel, new CreateOrderHandler(this, this, true));
		}
	}
}
