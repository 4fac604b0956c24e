/*
 * Handles the server reply to a feedback submission from FeedBackActivity. An OK reply with status
 * 200 toasts the server message and closes the screen; any other OK status does nothing. A failed
 * reply runs the base failure logic first. It then toasts a fixed feedback-failure tip for 500, or
 * the server message otherwise, and leaves the screen open.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.FeedBackActivity;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * Description：意见反馈服务网络
 */
public class FeedBackHandler extends BaseJsonHandler<BaseResponse> {

    final FeedBackActivity activity;

    public FeedBackHandler(FeedBackActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        if (response.getStatus() == 200) {
            ToastUtil.toast(activity, response.getMessage());
            activity.finish();
        }
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        super.onStatusFail(response);
        if (500 == response.getStatus()) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_feedback));
        } else {
            ToastUtil.toast(activity, response.getMessage());
        }
    }
}
