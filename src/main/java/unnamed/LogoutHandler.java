/*
 * Handles the logout reply on the main screen. On success it closes the logout dialog if it is
 * showing, clears the local logout data and finishes the main activity. On failure it shows a
 * fixed message for status 500 and the server's message otherwise.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class LogoutHandler extends BaseJsonHandler<BaseResponse> {

    final MainActivity activity;

    public LogoutHandler(MainActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse baseResponse) {
        // The dialog may be null or already hidden, so dismiss is called only while it is showing.
        if (MainActivity.getLogoutDialog(activity) != null && MainActivity.getLogoutDialog(activity).isShowing()) {
            MainActivity.getLogoutDialog(activity).dismiss();
        }
        Tool.clearDataLogout(activity);
        activity.finish();
    }

    @Override
    public void onStatusFail(BaseResponse baseResponse) {
        if (500 == baseResponse.getStatus()) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_logout));
        } else {
            ToastUtil.toast(activity, baseResponse.getMessage());
        }
    }
}
