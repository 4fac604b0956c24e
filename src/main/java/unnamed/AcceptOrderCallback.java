/*
 * Handles the server's reply when AcceptOrderActivity tries to accept an order. The superclass
 * also receives a dialog activity and a cancelable flag. On success it stops the activity's timer
 * and calls BaseApplication's startQiangDanService. It then opens MainActivity as a new task, sets
 * the activity's display flags and closes the screen. Failures are split by status code.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.AcceptOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.FailDialogEvent;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class AcceptOrderCallback extends BaseJsonHandler<BaseResponse> {
    final AcceptOrderActivity activity;

    public AcceptOrderCallback(AcceptOrderActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        ToastUtil.toast(activity, response.getMessage());
        // The timer is cancelled before the activity finishes, so its ticks stop reaching a screen
        // that is closing.
        AcceptOrderActivity.getTimer(activity).cancel();
        BaseApplication.getInstance().startQiangDanService();
        MainActivity.startAndNewTask(activity);
        AcceptOrderActivity.setDisplayFlags(activity, true);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        // Status 1405 also closes the screen. It reports the server message through a
        // FailDialogEvent posted on the default EventBus rather than a toast, so a subscriber to
        // that event decides how to show it.
        if (response.getStatus() == 1405) {
            EventBus.getDefault().post(new FailDialogEvent(FailDialogEvent.SHOW_FAIL_DIALOG, response.getMessage()));
            BaseApplication.getInstance().startQiangDanService();
            AcceptOrderActivity.setDisplayFlags(activity, true);
            activity.finish();
        } else if (response.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_accept_order));
        } else {
            ToastUtil.toast(activity, response.getMessage());
            BaseApplication.getInstance().startQiangDanService();
            AcceptOrderActivity.setDisplayFlags(activity, true);
            activity.finish();
        }
    }
}
