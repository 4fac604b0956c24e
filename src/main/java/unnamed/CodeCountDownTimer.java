/*
 * Drives the login screen's get-code button through a countdown. Each tick shows the remaining
 * seconds on the button. When time runs out, the button is restored to orange with white text and
 * the default label, and both the button and the phone field are enabled again so a new code can
 * be requested.
 */
package unnamed;

import android.os.CountDownTimer;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;

/**
 * Timer for button countdown
 */
public class CodeCountDownTimer extends CountDownTimer {

    final LoginActivity activity;

    public CodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4999 ms remaining shows as 4 seconds.
        LoginActivity.getGetCodeButton(activity).setText(activity.getString(R.string.login_timing_second, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        LoginActivity.getCodeCountDown(activity).cancel();
        LoginActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.login_code_orange);
        LoginActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(android.R.color.white));
        LoginActivity.getGetCodeButton(activity).setText(activity.getString(R.string.login_get_code));
        LoginActivity.getGetCodeButton(activity).setEnabled(true);
        LoginActivity.getPhoneInput(activity).setEnabled(true);
    }
}
