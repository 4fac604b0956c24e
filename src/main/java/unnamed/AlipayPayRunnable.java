/*
 * Runs an Alipay payment with the given pay info and posts the SDK's raw result string to the
 * order detail activity's handler as what 1.
 */
package unnamed;

import android.os.Message;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

import com.alipay.sdk.app.PayTask;

public class AlipayPayRunnable implements Runnable {
    final OrderDetailActivity activity;
    final String payInfo;

    public AlipayPayRunnable(OrderDetailActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        msg.what = 1;
        // PayResultHandler parses this string with AlipayResult and branches on its status.
        msg.obj = result;
        OrderDetailActivity.getHandler(activity).sendMessage(msg);
    }
}
