/*
 * Initialisation callback for the speech library; the result code passed to onInit is ignored and
 * nothing happens.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import com.iflytek.cloud.InitListener;

public class SpeechInitListener implements InitListener {
    final BaseApplication application;

    public SpeechInitListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onInit(int code) {
    }
}
