/*
 * Handles the JSON reply to a request made from BecauseActivity. On success it toasts the server
 * message, posts CommonEvent.UPDATE_HOME_USERINFO on the default EventBus for any subscribers, and
 * finishes the activity.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.BecauseActivity;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Description：取消订单服务网络
 */
public class BecauseHandler extends BaseJsonHandler<BaseResponse> {

    final BecauseActivity activity;

    /**
     * dialogActivity goes only to the base handler; activity is used for toasts, strings and
     * finish.
     */
    public BecauseHandler(BecauseActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        ToastUtil.toast(activity, response.getMessage());
        EventBus.getDefault().post(CommonEvent.UPDATE_HOME_USERINFO);
        activity.finish();
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        // Status 500 leaves the activity open with a fixed tip. Any other failure status closes
        // the activity and then toasts the server message.
        if (500 == response.getStatus()) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_refuse_order));
        } else {
            activity.finish();
            ToastUtil.toast(activity, response.getMessage());
        }
    }
}
