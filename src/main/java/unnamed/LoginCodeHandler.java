/*
 * Handles the reply to a verification code request on the login screen. An OK reply with status
 * 200 or 203 greys out and disables the get-code button, starts the countdown and fills the code
 * field with the code from the response. A failure shows a fixed message for status 500 and the
 * server's message otherwise.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.model.response.LoginResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class LoginCodeHandler extends BaseJsonHandler<LoginResponse> {

    final LoginActivity activity;

    public LoginCodeHandler(LoginActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(LoginResponse loginResponse) {
        // Any other status delivered as OK is dropped without a toast.
        if (loginResponse.getStatus() == 200 || loginResponse.getStatus() == 203) {
            ToastUtil.toast(activity, loginResponse.getMessage());
            LoginActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.login_code_grey);
            LoginActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(R.color.bg_color_cccccc));
            // The countdown timer enables the button again when it finishes.
            LoginActivity.startCodeCountdown(activity);
            LoginActivity.getCodeInput(activity).setText(loginResponse.getNbCode());
            LoginActivity.getGetCodeButton(activity).setEnabled(false);
        }
    }

    @Override
    public void onStatusFail(LoginResponse loginResponse) {
        if (loginResponse.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_code));
        } else {
            ToastUtil.toast(activity, loginResponse.getMessage());
        }
    }
}
