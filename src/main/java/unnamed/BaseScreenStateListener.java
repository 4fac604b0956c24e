/*
 * Forwards ScreenObserver's screen on and off notifications to a BaseActivity. Each change calls
 * the static callOnScreenOn or callOnScreenOff hook, chosen by the boolean it receives.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.receiver.ScreenObserver;

public class BaseScreenStateListener implements ScreenObserver.ScreenStateListener {

    final BaseActivity activity;

    public BaseScreenStateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenStateChange(boolean isScreenOn) {
        if (isScreenOn) {
            BaseActivity.callOnScreenOn(activity);
        } else {
            BaseActivity.callOnScreenOff(activity);
        }
    }
}
