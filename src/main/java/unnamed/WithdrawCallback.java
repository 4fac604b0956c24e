/*
 * Handles the reply to a withdrawal request from ApplyWithDrawActivity. Each outcome first sets
 * the activity's withdrawing flag to false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.ApplyWithDrawActivity;
import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class WithdrawCallback extends BaseJsonHandler<BaseResponse> {

    final ApplyWithDrawActivity activity;

    public WithdrawCallback(ApplyWithDrawActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        ApplyWithDrawActivity.setWithdrawing(activity, false);
        ToastUtil.toast(activity, response.getMessage());
        // On success it marks the withdraw-detail result of MySalaryActivity for refresh. It then
        // returns RESULT_OK with an empty Intent to the caller and finishes.
        MySalaryActivity.setRefreshResult(activity, MySalaryActivity.START_RESULT_WITHDETAIL, true);
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        ApplyWithDrawActivity.setWithdrawing(activity, false);
        // Status 500 shows a fixed localized tip instead of the server message. In both branches
        // the activity stays open.
        if (response.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_withdraw));
        } else {
            ToastUtil.toast(activity, response.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ApplyWithDrawActivity.setWithdrawing(activity, false);
        super.onFailure(error, content);
    }
}
