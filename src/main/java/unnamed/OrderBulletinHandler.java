/*
 * Handles the message center's list response by passing the message list to
 * MessageCenterActivity.showMessages and setting the load-more footer from the last-page flag.
 * onFinish runs after success or failure and clears loading and completes the list, so failure
 * only adds a toast.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.MessageCenterActivity;
import cn.fenlavex.fenlavex.worker.model.response.GetOrderBulletinResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class OrderBulletinHandler extends BaseJsonHandler<GetOrderBulletinResponse> {
    final MessageCenterActivity activity;
    public OrderBulletinHandler(MessageCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(GetOrderBulletinResponse result) {
        // Paging and empty-list handling are left to showMessages; this handler does not touch the
        // page index.
        MessageCenterActivity.showMessages(activity, result.getMessageList());
        if (result.isLastPage()) {
            MessageCenterActivity.getListView(activity).setIsShowLoadMoreFooter(false);
        } else {
            MessageCenterActivity.getListView(activity).setIsShowLoadMoreFooter(true);
        }
    }

    @Override
    public void onStatusFail(GetOrderBulletinResponse response) {
        super.onStatusFail(response);
        ToastUtil.toast(activity, activity.getString(R.string.list_fail_hint));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MessageCenterActivity.setLoading(activity, false);
        MessageCenterActivity.getListView(activity).notifyComplete();
    }
}
