/*
 * Reads the push registration id and stores it in preferences even when it is empty, but uploads
 * it only when it is non-empty. It then reposts itself on the main handler every 3000 ms. The
 * repeat runs until the token handler removes it after a successful upload.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import com.umeng.message.UmengRegistrar;

public class UmengTokenRunnable implements Runnable {

    final MainActivity activity;

    public UmengTokenRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String umengToken = UmengRegistrar.getRegistrationId(activity);
        PreferenceWrapper.put("umeng_token", umengToken);
        PreferenceWrapper.commit();
        if (!TextUtils.isEmpty(umengToken)) {
            MainActivity.uploadDeviceToken(activity, umengToken);
        }
        MainActivity.getHandler(activity).postDelayed(this, 3000);
    }
}
