/*
 * Opens the call-confirm dialog for the call-center number.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;

public class CallCenterClickListener implements View.OnClickListener {

    final BaseActivity activity;

    public CallCenterClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current phone is replaced only when init data is cached. Otherwise the number the
        // activity already held is offered, and DialPhoneClickListener rejects it if it is null or
        // empty.
        if (BaseApplication.getInstance().getInitDataCache() != null) {
            BaseActivity.setCurrentPhone(activity, BaseApplication.getInstance()
                    .getInitDataCache().getCallCenter());
        }
        activity.showConfirmDialog(BaseActivity.getCurrentPhone
                (activity), BaseActivity.CALL_PHONE_SERVICE);
    }
}
