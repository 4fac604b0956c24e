/*
 * Map screen that lets the user pick a location and send it as a chat LocationMessage, or only
 * displays a received one. When the intent carries a "location" extra, the map centres on that
 * message's coordinates with a pin, and the search, list, send and panel views are hidden.
 * Otherwise the start point comes from the cached user location or a one-shot location fix.
 * Reverse geocoding of the chosen point fills selectedPoi and starts a nearby POI search. Pressing
 * send captures the map; onMapScreenShot saves the image, builds the message and passes it to the
 * application's location callback. Static accessors and wrappers expose private state and methods
 * to the listener objects built with this activity.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.LocationAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.Location;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;

import io.rong.message.LocationMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import unnamed.LocationItemClickListener;
import unnamed.LocationSourceImpl;
import unnamed.MapCameraChangeListener;
import unnamed.MapTouchListener;
import unnamed.PoiSearchListener;

public class LocationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener
{
    private static final String        TAG                    = LocationActivity.class.getSimpleName();
    private MapView                    mapView;
    private AMap                       aMap;
    private UiSettings                 uiSettings;
    private GeocodeSearch              geocodeSearch;
    private Marker                     marker;
    /**
     * selectedPoint is the point that gets sent. It is set from the cache, a location fix, a
     * search result, a received message or the chosen POI. lastPoint holds the user's own position
     * from the cache or the latest fix.
     */
    private LatLonPoint                selectedPoint;
    private LatLonPoint                lastPoint;
    private TextView                   addressView;
    private LocationMessage            locationMessage;
    private ListView                   poiListView;
    private LocationAdapter            poiAdapter;
    private PoiItem                    selectedPoi;
    private String                     photoPath;
    private View                       locationPanel;
    private View                       searchContainer;
    private View                       iconView;

    /**
     * The client is created lazily in startLocation and stays null until then, which is why
     * stopLocation and onDestroy check it.
     */
    public AMapLocationClient          mLocationClient        = null;
    public AMapLocationClientOption    mLocationOption        = null;

    /**
     * When this is false, a successful reverse geocode moves the camera back to selectedPoint.
     * Returning from the search screen sets it to true.
     */
    private boolean                    followCamera           = true;
    // 当前页面，从0开始计数
    private int                        pageNum                = 0;
    private boolean                    isActivityVisible      = false;

    /**
     * These listeners are created at field initialisation with a reference to this activity,
     * before onCreate has looked up any views.
     */
    private LocationSource                 locationSource         = new LocationSourceImpl(this);
    private AMap.OnCameraChangeListener    cameraChangeListener   = new MapCameraChangeListener(this);
    private AMap.OnMapTouchListener        mapTouchListener       = new MapTouchListener(this);
    private PoiSearch.OnPoiSearchListener  poiSearchListener      = new PoiSearchListener(this);

    public static AMap getAMap(LocationActivity activity)
    {
        return activity.aMap;
    }

    public static LatLonPoint getCurrentPoint(LocationActivity activity)
    {
        return activity.selectedPoint;
    }

    public static void setCurrentPoint(LocationActivity activity, LatLonPoint point)
    {
        activity.selectedPoint = point;
    }

    public static LatLonPoint getLastPoint(LocationActivity activity)
    {
        return activity.lastPoint;
    }

    public static ListView getPoiListView(LocationActivity activity)
    {
        return activity.poiListView;
    }

    public static LocationAdapter getPoiAdapter(LocationActivity activity)
    {
        return activity.poiAdapter;
    }

    public static PoiItem getSelectedPoi(LocationActivity activity)
    {
        return activity.selectedPoi;
    }

    public static void setSelectedPoi(LocationActivity activity, PoiItem poi)
    {
        activity.selectedPoi = poi;
    }

    public static boolean isFollowCamera(LocationActivity activity)
    {
        return activity.followCamera;
    }

    public static void setFollowCamera(LocationActivity activity, boolean followCamera)
    {
        activity.followCamera = followCamera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        isExecuteEventBase = false;
        isActivityVisible = true;
        new SimpleDateFormat("yyyyMMddHHmmss");
        // The capture always goes to the same file on external storage, so each send overwrites
        // the previous image.
        photoPath = Environment.getExternalStorageDirectory() + "/location_chat" + ".jpg";
        // initView must run first because it assigns uiSettings, aMap and marker, which the
        // following lines use.
        initView();
        uiSettings.setZoomControlsEnabled(false);
        // The MapView receives each lifecycle call: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);

        // A LocationMessage extra switches the screen to view-only mode. Without it,
        // locationMessage stays null and the picking branch runs.
        if (getIntent().hasExtra("location"))
        {
            locationMessage = (LocationMessage)getIntent().getParcelableExtra("location");
        }
        if (locationMessage == null)
        {
            aMap.setLocationSource(locationSource);// 设置定位监听
            uiSettings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true); // 显示定位层并可触发定位
            // 逆地理编码
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);

            aMap.setOnCameraChangeListener(cameraChangeListener);// 对amap添加移动地图事件监听器

            aMap.setOnMapTouchListener(mapTouchListener);// 设置可触摸监听

            Location userLocation = BaseApplication.getInstance().getInitDataCache().getLocation();

            if (userLocation != null)
            {
                // LatLonPoint takes latitude first, so the cached location's Y is used as latitude
                // and X as longitude.
                selectedPoint = new LatLonPoint(userLocation.getY(), userLocation.getX());
                lastPoint = selectedPoint;

                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(lastPoint), 15));

            }
            else
            {
                // With no cached position, a single fix is requested; the result arrives in
                // onLocationChanged.
                startLocation(true);
            }

        }
        else
        {
            // 隐藏调不需要的一些东西
            iconView.setVisibility(View.GONE);
            searchContainer.setVisibility(View.GONE);
            poiListView.setVisibility(View.GONE);

            tv_service_phone.setVisibility(View.GONE);
            locationPanel.setVisibility(View.GONE);

            // The received message's latitude and longitude centre the map at zoom 15, and the
            // marker is switched to the pin icon at that point.
            selectedPoint = new LatLonPoint(locationMessage.getLat(), locationMessage.getLng());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(selectedPoint), 15));

            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingwei));
            marker.setPosition(Tool.convertToLatLng(selectedPoint));
        }
    }

    @Override
    protected void initView()
    {
        super.initView();
        tv_title.setText(getString(R.string.chat_location));
        tv_service_phone.setText(getString(R.string.send));
        tv_service_phone.setVisibility(View.VISIBLE);
        tv_service_phone.setOnClickListener(this);
        locationPanel = findViewById(R.id.ll_activity_location);
        iconView = findViewById(R.id.ll_activity_location_icon);
        addressView = (TextView)findViewById(R.id.tv_activity_location_address);
        mapView = (MapView)findViewById(R.id.map_activity_location);
        // The map and the centre-anchored marker are created only when aMap is still null, so they
        // are not added a second time.
        if (aMap == null)
        {
            aMap = mapView.getMap();
            marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_current));

        }
        uiSettings = aMap.getUiSettings();
        poiAdapter = new LocationAdapter(this);
        poiListView = (ListView)findViewById(R.id.lv_activity_location);
        poiListView.setAdapter(poiAdapter);
        poiListView.setOnItemClickListener(new LocationItemClickListener(this));
        searchContainer = findViewById(R.id.ll_activity_location_search);
        searchContainer.setOnClickListener(this);

    }

    /** 停止定位 */
    private void stopLocation()
    {
        if (mLocationClient != null)
        {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Static wrappers like this let code outside the class call the private stopLocation and
     * showPoiList.
     */
    public static void stopLocation(LocationActivity activity)
    {
        activity.stopLocation();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
        // Location updates stop whenever the screen is paused. They are not restarted in onResume.
        stopLocation();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
        if (mLocationClient != null)
        {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation(boolean needAddress)
    {
        // The client is reused between calls. A new option object is built each time: high
        // accuracy, address wanted, a single fix, active Wi-Fi scan and mock locations rejected.
        if (mLocationClient == null)
        {
            // 初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
            // 设置定位回调监听
            mLocationClient.setLocationListener(this);
        }

        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_service_phone:
            // The send button does nothing until selectedPoi is set, which happens after a
            // successful reverse geocode or through setSelectedPoi.
            if (selectedPoi != null)
            {
                sendMapScreenShot();
            }
            break;
        case R.id.ll_activity_location_search:
            // The chosen search result comes back through onActivityResult with the
            // INTENT_REQUEST_SEARCH request code.
            ChatSearchLocationActivity.startSearchLocationActivity(this, ChatSearchLocationActivity.INTENT_REQUEST_SEARCH);
            break;

        }

    }

    /** 截取地图并发送位置 */
    private void sendMapScreenShot()
    {
        if (aMap != null)
        {
            // The progress dialog stays visible until onMapScreenShot receives a non-null bitmap.
            showProgress("" , "" );
            // The marker is switched to the pin icon and placed on selectedPoint before the
            // capture, so the saved image shows the chosen spot.
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingwei));
            marker.setPosition(Tool.convertToLatLng(selectedPoint));
            aMap.getMapScreenShot(this);
        }

    }

    /**
     * 获取周边poi
     * 
     * @param poi
     */
    private void searchPois(LatLonPoint poi)
    {
        // The query has no keyword and filters only by the three category codes joined with "|".
        // It returns up to 50 results for page pageNum within 2000 metres of the point, and the
        // results are delivered to poiSearchListener.
        PoiSearch.Query query = new PoiSearch.Query("", "1203|1202|1904", "");// 不输入关键字，只输入分类查询返回poi信息
        query.setPageSize(50);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(this, query);
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(poi, 2000);
        poiSearch.setBound(bound);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    // 逆地理编码回调监听
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {
        // A result code of 0 means success. Codes 27 and 32 each show their own message, and any
        // other code shows the generic text with the code appended, for example error_other
        // followed by "5".
        if (rCode == 0)
        {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
            {
                RegeocodeAddress address = result.getRegeocodeAddress();
                address.getDistrict();

                // If the camera is not following the selection, it is moved back to selectedPoint
                // at zoom 15.
                if (!followCamera)
                {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(selectedPoint), 15));
                }

                address.getPois();
                address.getBusinessAreas();
                address.getCrossroads();
                address.getStreetNumber();

                // The formatted address serves as both the POI id and its title, with no snippet.
                // This is the object the send button checks for.
                selectedPoi = new PoiItem(address.getFormatAddress(), selectedPoint, address.getFormatAddress(), null);
                // Once the address has resolved, nearby POIs are searched around the same point.
                searchPois(selectedPoint);

            }
            else
            {
                ToastUtil.toast(this, R.string.fail_location);
            }
        }
        else if (rCode == 27)
        {
            ToastUtil.toast(this, R.string.service_conect_erro);
        }
        else if (rCode == 32)
        {
            ToastUtil.toast(this, R.string.error_key);
        }
        else
        {
            ToastUtil.toast(this, getString(R.string.error_other) + rCode);
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode)
    {

    }

    /**
     * poi逆地理编码
     * 
     * @param point
     */
    public void getAddress(LatLonPoint point)
    {
        // Reverse geocoding searches within 200 around the point in the "autonavi" coordinate
        // type, and the answer is handled in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                "autonavi");
        geocodeSearch.getFromLocationAsyn(query);

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap)
    {
        // The bitmap is saved as a JPEG at quality 100 to photoPath. If compression succeeds the
        // message carries the file URI, otherwise it is sent without an image. A null bitmap skips
        // all of this.
        FileOutputStream out=null;
        try
        {
            if (bitmap != null)
            {
                hideProgress();
                out = new FileOutputStream(photoPath);
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The coordinates sent are those of selectedPoi, which replace selectedPoint
                // before the message is built.
                selectedPoint=selectedPoi.getLatLonPoint();
                if (compressed && !TextUtils.isEmpty(photoPath))
                {
                    Uri uri = Uri.fromFile(new File(photoPath));
                    locationMessage = LocationMessage.obtain(selectedPoint.getLatitude(), selectedPoint.getLongitude(),
                            selectedPoi.getTitle(), uri);
                }
                else
                {
                    locationMessage = LocationMessage.obtain(selectedPoint.getLatitude(), selectedPoint.getLongitude(),
                            selectedPoi.getTitle(), null);

                }


                if(locationMessage!=null)
                {
                    // If ChatActivity.orderId matches the cancelled or finished order id, only a
                    // toast appears and nothing is delivered. In every case the activity then
                    // finishes.
                    if (BaseApplication.getCancelOrderId() == ChatActivity.orderId)
                    {
                        ToastUtil.toast(this, getString(R.string.order_cancel_send_im));
                    } else if (BaseApplication.getFinishOrderId() == ChatActivity.orderId)
                    {
                        ToastUtil.toast(this, getString(R.string.order_finish_send_im));
                    }else
                    {
                        BaseApplication.getInstance().getLocationCallback().onSuccess(locationMessage);
                        // The callback is cleared after one delivery, so each callback receives at
                        // most one location.
                        BaseApplication.getInstance().setLocationCallback(null);
                    }
                    finish();
                }else
                {
                    BaseApplication.getInstance().getLocationCallback().onFailure(getString(R.string.location_fail_hint));

                }
                try
                {
                    out.flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            BaseApplication.getInstance().getLocationCallback().onFailure(getString(R.string.location_fail_hint));
        }
    }

    /**
     * 显示或隐藏列表
     * 
     * @param visible
     */
    private void showPoiList(boolean visible)
    {
        // The POI list and the address panel are shown one at a time: showing one hides the other.
        if (visible)
        {
            poiListView.setVisibility(View.VISIBLE);
            locationPanel.setVisibility(View.GONE);
        }
        else
        {
            poiListView.setVisibility(View.GONE);
            locationPanel.setVisibility(View.VISIBLE);
        }
    }

    public static void setPoiListVisible(LocationActivity activity, boolean visible)
    {
        activity.showPoiList(visible);
    }

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        // Every fix, successful or not, hides progress and switches back from the list to the
        // panel.
        hideProgress();
        showPoiList(false);
        // A non-null location with error code 0 counts as success. It updates both points, centres
        // the camera at zoom 15 and moves the marker. Anything else shows a failure toast.
        if (location != null && location.getErrorCode() == 0)
        {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            selectedPoint = new LatLonPoint(geoLat, geoLng);
            lastPoint = selectedPoint;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(lastPoint), 15));
            marker.setPosition(Tool.convertToLatLng(selectedPoint));
        }
        else
        {
            ToastUtil.toast(this, getString(R.string.location_fail_hint));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The search screen returns a LatLonPoint under "poi". Only selectedPoint and the camera
        // change here; selectedPoi is left as it was.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case ChatSearchLocationActivity.INTENT_REQUEST_SEARCH:
                if (data != null)
                {
                    followCamera = true;
                    selectedPoint = (LatLonPoint)data.getParcelableExtra("poi");
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(selectedPoint), 15));
                }
                break;

            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        isActivityVisible = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActivityVisible = false;
    }

    @Override
    public void subEventActivity(Object event)
    {
        // The toast appears only between onStart and onStop, while the screen is visible.
        if (isActivityVisible)
        {
            ToastUtil.toast(this, getString(R.string.order_state_change));
        }
    }

}
