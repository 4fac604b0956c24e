/*
 * Handles the server reply to an order-creation request from CreateOrder. Any OK reply finishes
 * the screen, with a long success toast only for status 200 or 203. A failed reply leaves the
 * screen open and shows a generic data-error string for 500, or the server's message otherwise.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.CreateOrder;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * Description：创建订单信息服务网络
 */
public class CreateOrderHandler extends BaseJsonHandler<BaseResponse> {

    final CreateOrder activity;

    public CreateOrderHandler(CreateOrder activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        // Any other OK status still finishes the screen, but without a toast.
        if (response.getStatus() == 200 || response.getStatus() == 203) {
            ToastUtil.toast(activity, "创建订单成功,请到左栏推广列表查看订单！", Toast.LENGTH_LONG);
        }
        activity.finish();
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        if (response.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.error_data));
        } else {
            ToastUtil.toast(activity, response.getMessage());
        }
    }
}
