/*
 * Network callback that loads one order's detail for SalaryDetailActivity. A response with a
 * detail is stored on the activity and then displayed. A missing detail, a failed status or a
 * request failure all end by finishing the activity, the first two after a get-data-failed toast.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.SalaryDetailActivity;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.model.response.OrderResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class SalaryDetailLoadHandler extends BaseJsonHandler<OrderResponse> {

    final SalaryDetailActivity activity;

    public SalaryDetailLoadHandler(SalaryDetailActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(OrderResponse response) {
        OrderDetail detail = response.getOrderDetails();
        // An OK status can still carry no detail, which is treated like a failure.
        if (detail == null) {
            ToastUtil.toast(activity, activity.getString(R.string.get_data_fail_hint));
            activity.finish();
        } else {
            SalaryDetailActivity.setOrderDetail(activity, detail);
            SalaryDetailActivity.showOrderDetail(activity);
        }
    }

    @Override
    public void onStatusFail(OrderResponse response) {
        ToastUtil.toast(activity, activity.getString(R.string.get_data_fail_hint));
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error, String message) {
        // The base handler deals with the error first; the activity is then closed without a toast
        // of its own.
        super.onFailure(error, message);
        activity.finish();
    }

}
