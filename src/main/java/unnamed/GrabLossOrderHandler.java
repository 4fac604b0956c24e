/*
 * Handles the server reply to grabbing a loss order. On success it sets the pending-change flag,
 * resets paging to page 0, shows a toast, reloads the list and posts a home refresh event. On a
 * rejected grab it shows the server's message and reloads from page 0.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import de.greenrobot.event.EventBus;

class GrabLossOrderHandler extends BaseJsonHandler<BaseResponse> {

    final LossOrderGrabClickListener parent;

    GrabLossOrderHandler(LossOrderGrabClickListener parent, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.parent = parent;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        // The pending flag makes the list handler replace the adapter's items instead of appending
        // the new page.
        LossOrderActiviy.setPendingChange(parent.activity, true);
        LossOrderActiviy.setPageIndex(parent.activity, 0);
        ToastUtil.toast(parent.activity, "抢单成功,请去首页查看", Toast.LENGTH_SHORT);
        LossOrderActiviy.requestLossOrders(parent.activity);
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        ToastUtil.toast(parent.activity, response.getMessage(), Toast.LENGTH_SHORT);
        LossOrderActiviy.setPageIndex(parent.activity, 0);
        LossOrderActiviy.requestLossOrders(parent.activity);
    }
}
