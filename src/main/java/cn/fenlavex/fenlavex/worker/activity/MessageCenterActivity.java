/*
 * Lists notice messages in a pull-to-refresh list, fifteen per page, without close buttons. A
 * request is started only when loading is false. The result comes back through the static
 * showMessages, and loading is cleared through setLoading. showMessages replaces the list on page
 * zero, appends on later pages, and advances pageIndex for each non-empty page. An empty first
 * page shows the empty view, while an empty later page shows a "no more data" toast.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.NoticAdapter;
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import java.util.List;

import unnamed.MessageCenterItemClickListener;
import unnamed.MessageCenterRefreshListener;
import unnamed.OrderBulletinHandler;

public class MessageCenterActivity extends BaseActivity {

    private UpdateFreshListView listView;
    private TextView titleView;
    //无数据的显示view
    private View noDataView;
    //适配器
    private NoticAdapter adapter;
    //当前页
    private int pageIndex = 0;

    private boolean loading = false;

    /**
     * Built during field initialization, so initView can attach it to the list.
     */
    private UpdateFreshListView.OnRefreshListener refreshListener = new MessageCenterRefreshListener(this);

    public static UpdateFreshListView getListView(MessageCenterActivity activity) {
        return activity.listView;
    }

    public static NoticAdapter getAdapter(MessageCenterActivity activity) {
        return activity.adapter;
    }

    /**
     * Setting 0 makes the next showMessages call replace the adapter's contents instead of
     * appending to them.
     */
    public static void setPageIndex(MessageCenterActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static void setLoading(MessageCenterActivity activity, boolean loading) {
        activity.loading = loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_center);

        initView();

        //刷新数据
        listView.fakeRefresh();

    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.message_center));

        //隐藏客服电话
        tv_service_phone.setVisibility(View.GONE);


        listView = (UpdateFreshListView) findViewById(R.id.list_activity_my_message);

        listView.setIsShowLoadMoreFooter(false);
        adapter = new NoticAdapter(this);
        adapter.setNeedCloseBtn(false);
        listView.setAdapter(adapter);

        noDataView = findViewById(R.id.no_data_view);
        listView.setOnRefreshListener(refreshListener);

        listView.setOnItemClickListener(new MessageCenterItemClickListener(this));

    }

    /**
     * 获取消息列表
     */
    public void getOrderBulletinLists() {
        // While a request is in flight, further calls do nothing until setLoading(false) is
        // called.
        if (!loading) {
            loading = true;
            KxHttpRequest.getOrderBulletinLists(pageIndex, 15,
                    new OrderBulletinHandler(this));
        }
    }


    /**
     * Example: with pageIndex 0, 15 messages replace the list and pageIndex becomes 1. At
     * pageIndex 1, 15 more are appended and it becomes 2. An empty reply at 2 keeps pageIndex and
     * shows the toast.
     */
    private void showMessages(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            showEmptyView(false);
            if (pageIndex == 0) {
                adapter.refreshAndNotify(messages);
            } else {
                adapter.addItemsAndNotify(messages);
            }
            pageIndex++;
        } else {
            if (pageIndex == 0) {
                showEmptyView(true);
            } else {
                ToastUtil.toast(this, getString(R.string.no_more_data));
            }
        }
    }

    public static void showMessages(MessageCenterActivity activity, List<Message> messages) {
        activity.showMessages(messages);
    }

    public static void startMessageCenterActivity(Activity context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // If an instance is already in the task, the activities above it are finished and that
        // instance gets the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * With true, noDataView is shown and the list's visibility is left alone. With false, the list
     * is shown and noDataView is hidden.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

}
