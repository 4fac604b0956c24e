/*
 * Runs on the Handler's thread to refresh the countdown text of AcceptOrderActivity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.fenlavex.fenlavex.worker.activity.AcceptOrderActivity;

public class AcceptOrderHandler extends Handler {

    final AcceptOrderActivity activity;

    public AcceptOrderHandler(AcceptOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // Message 1 shows the remaining milliseconds as whole seconds by integer division, so
            // 15999 ms gives "15". Any other what value is ignored.
            case 1:
                AcceptOrderActivity.getTimingText(activity).setText(AcceptOrderActivity.getRemainingMillis(activity) / 1000 + "");
                break;
            default:
                break;
        }
    }

}
