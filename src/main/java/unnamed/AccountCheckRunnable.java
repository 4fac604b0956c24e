/*
 * Asks the Alipay SDK whether an account exists and posts the boolean to the order detail
 * activity's handler as what 2, the code PayResultHandler casts back to Boolean.
 */
package unnamed;

import android.os.Message;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

import com.alipay.sdk.app.PayTask;

public class AccountCheckRunnable implements Runnable {
    final OrderDetailActivity activity;
    public AccountCheckRunnable(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        boolean isExist = alipay.checkAccountIfExist();
        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;
        OrderDetailActivity.getHandler(activity).sendMessage(msg);
    }
}
