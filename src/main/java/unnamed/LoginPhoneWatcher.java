/*
 * Watches the phone input on the login screen and, after each edit, checks the whole field as a
 * China mobile number. A valid number turns the get-code button orange with white text and enables
 * it; an invalid one greys it out and disables it. In both cases the validity flag is stored and
 * the login button state is recomputed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class LoginPhoneWatcher implements TextWatcher {

    final LoginActivity activity;

    public LoginPhoneWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean validate = Tool.validateChinaMobile(LoginActivity.getPhoneInput(activity).getText().toString());
        if (validate) {
            LoginActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.login_code_orange);
            LoginActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(android.R.color.white));
            LoginActivity.getGetCodeButton(activity).setEnabled(true);
            LoginActivity.setPhoneValid(activity, true);
        } else {
            LoginActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.login_code_grey);
            LoginActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(R.color.bg_color_cccccc));
            LoginActivity.getGetCodeButton(activity).setEnabled(false);
            LoginActivity.setPhoneValid(activity, false);
        }
        // This runs after the validity flag is set, so the login button state uses the new value.
        LoginActivity.refreshLoginButton(activity);
    }

}
