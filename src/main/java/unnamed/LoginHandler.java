/*
 * Handles the login reply. With status 200 and login data present, it caches the login data and
 * its tags, stores the token in preferences, and refreshes the chat user cache. It then cancels
 * any running code countdown, opens the main screen as a new task and closes the login screen. Any
 * other OK status, and any failure, shows a toast; a failure with status 500 uses a fixed
 * login-failure message.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.Login;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.model.response.LoginResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class LoginHandler extends BaseJsonHandler<LoginResponse> {

    final LoginActivity activity;

    public LoginHandler(LoginActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(LoginResponse loginResponse) {
        if (loginResponse.getStatus() == 200) {
            Login loginInfo = loginResponse.getLoginInfo();
            // If status is 200 but the login data is null, nothing happens and the login screen
            // stays open with no message.
            if (loginInfo != null) {
                activity.setInitCache(loginInfo);
                BaseApplication.getInstance().getInitDataCache().setTags(loginInfo.getTags());
                if (loginInfo.getToken() != null) {
                    PreferenceWrapper.put("token", loginInfo.getToken().getValue());
                    PreferenceWrapper.commit();
                }

                User user = loginInfo.getUserinfo();
                if (user != null) {
                    // The chat cache and the user map are updated only when a portrait is present;
                    // a user without a portrait is skipped for both.
                    if (!TextUtils.isEmpty(user.getPortrait())) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getChatId(), user.getName(), Uri.parse(user.getPortrait())));
                        BaseApplication.getInstance().putUser(user.getChatId(), user);
                    }
                }

                // The countdown is null when none was created. Cancelling it stops its callbacks
                // from changing the button of the closed login screen.
                if (LoginActivity.getCodeCountDown(activity) != null) {
                    LoginActivity.getCodeCountDown(activity).cancel();
                }
                MainActivity.startAndNewTask(activity);
                activity.finish();
            }
        } else {
            ToastUtil.toast(activity, loginResponse.getMessage());
        }
    }

    @Override
    public void onStatusFail(LoginResponse loginResponse) {
        if (loginResponse.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_login));
        } else {
            ToastUtil.toast(activity, loginResponse.getMessage());
        }
    }
}
