/*
 * Keeps LoginActivity's code-valid flag in step with the code field and refreshes the login button
 * after every edit; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.fenlavex.fenlavex.worker.activity.LoginActivity;

/**
 * The code field's twin of LoginPhoneWatcher.
 */
public class CodeTextWatcher implements TextWatcher {

    final LoginActivity activity;

    public CodeTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any non-blank code counts as entered; the server checks it on login. A code filled in by
     * the code request passes through here too.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field through the activity rather than from s, so the check uses what the
        // field holds now; input of only whitespace counts as empty.
        String code = LoginActivity.getCodeInput(activity).getText().toString().trim();
        LoginActivity.setCodeValid(activity, !TextUtils.isEmpty(code));
        LoginActivity.refreshLoginButton(activity);
    }
}
