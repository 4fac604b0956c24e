/*
 * Searches AMap points of interest by keyword inside the city stored in ChatActivity.city and
 * lists them. An external text watcher calls performSearch, which reads the input and starts an
 * asynchronous search. onPoiSearched fills or clears the adapter only when the result belongs to
 * the latest query, and it shows a toast for error codes. Callers open the screen for a result
 * through startSearchLocationActivity, and isStopped controls whether order events show a toast.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.SelectAddressAdapter;
import cn.fenlavex.fenlavex.worker.util.AMapUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import unnamed.SearchLocationItemClickListener;
import unnamed.SearchLocationTouchListener;
import unnamed.SearchTextWatcher;

/**
 * 位置搜索界面
 */
public class ChatSearchLocationActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    public static final int INTENT_REQUEST_SEARCH = 1;
    /**
     * Reset to 0 for every new query.
     */
    private int pageNum = 0;
    private String keyword = "";
    private AutoCompleteTextView searchInput;
    private ListView resultListView;
    private SelectAddressAdapter adapter;
    private List<PoiItem> poiItems;// poi数据;
    private PoiSearch poiSearch;// 搜索类
    private PoiSearch.Query query;// Poi查询条件类
    private PoiResult poiResult; // poi返回的结果;
    private LatLonPoint centerPoint; // 中心点
    private Button searchButton;
    /**
     * Set in onCreate and onStop and cleared in onStart, so it is false only between onStart and
     * onStop.
     */
    private boolean isStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        resultListView = (ListView) findViewById(R.id.lv_activity_search_location);
        searchInput = (AutoCompleteTextView) findViewById(R.id.et_activity_search_location);
        searchButton = (Button) findViewById(R.id.btn_activity_search_location);
        searchButton.setOnClickListener(this);
        adapter = new SelectAddressAdapter(this);
        resultListView.setAdapter(adapter);
        // 搜索框监听;
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // 列表点击监听
        resultListView.setOnItemClickListener(new SearchLocationItemClickListener(this));
        resultListView.setOnTouchListener(new SearchLocationTouchListener(this));
        // 是否执行订单事件
        isExecuteEventBase = false;
        isStopped = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_search_location:
                // The button only closes the screen.
                finish();
                break;
        }
    }

    private void checkAndSearch() {
        keyword = AMapUtil.checkEditText(searchInput);
        // An empty keyword starts no search and leaves the current list as it is.
        if ("".equals(keyword)) {
            return;
        } else {
            doSearchQuery();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        pageNum = 0;
        Log.d("SearchLocation", keyword);
        // The region is the static ChatActivity.city, which is null if no chat has set it.
        query = new PoiSearch.Query(keyword, "1203|1202|1904", ChatActivity.city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        // Keeps the results inside that city.
        query.setCityLimit(true);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Runs in the background and reports through onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    /**
     * POI信息查询回调方法;
     *
     * @param result 查询结果
     * @param rcode  返回码
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Code 0 is handled as success; 27 and 32 get their own messages, and any other code is
        // appended to a generic error text, e.g. 31 shows error_other followed by 31.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {
                // Results whose query differs from the latest one are dropped, so an older search
                // finishing late cannot replace newer results.
                if (result.getQuery().equals(query)) {
                    this.poiResult = result;
                    poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        adapter.refreshAndNotify(poiItems);
                    } else {
                        // An empty result clears the list instead of leaving the previous matches.
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null result or null query shows the no-result toast.
                ToastUtil.toast(this, R.string.no_result);
            }
        } else if (rcode == 27) {
            ToastUtil.toast(this, R.string.service_conect_erro);
        } else if (rcode == 32) {
            ToastUtil.toast(this, R.string.error_key);

        } else {
            ToastUtil.toast(this, getString(R.string.error_other) + rcode);
        }
    }

    /**
     * 单行poi信息查询回调;
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int i) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * 推单
     */
    @Override
    public void subEventActivity(Object event) {
        if (!isStopped) {
            ToastUtil.toast(this, getString(R.string.order_state_change));
        }
    }

    /**
     * Static entry point for the external text watcher.
     */
    public static void performSearch(ChatSearchLocationActivity activity) {
        activity.checkAndSearch();
    }

    public static SelectAddressAdapter getAdapter(ChatSearchLocationActivity activity) {
        return activity.adapter;
    }

    public static void startSearchLocationActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChatSearchLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
