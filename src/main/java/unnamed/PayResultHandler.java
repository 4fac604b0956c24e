/*
 * Receives results posted back from the Alipay runnables and acts on them for OrderDetailActivity.
 * Code 1 carries the raw pay result string, parsed by AlipayResult. Code 2 carries the Boolean
 * from the account check and leads either to payment or to an account error toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.AlipayResult;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PayResultHandler extends Handler {
    final OrderDetailActivity activity;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates it.
     */
    public PayResultHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                String resultStatus = alipayResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(CommonEvent.UPDATE_HOME_USERINFO);
                    ToastUtil.toast(activity, activity.getString(R.string.pay_success));
                    // On success the home user info is refreshed by event and the order detail is
                    // reloaded from the server.
                    OrderDetailActivity.loadOrderDetail(activity);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // Status 8000 gets its own in-progress toast and neither reloads the order nor
                    // reports failure.
                    ToastUtil.toast(activity, activity.getString(R.string.paying));
                } else {// 判断resultStatus 为非"9000"则代表可能支付失败
                    ToastUtil.toast(activity, activity.getString(R.string.pay_fail));
                }
                break;
            case 2:
                boolean exist = (Boolean) msg.obj;
                if (exist) {
                    // With an account present, the stored pay data goes to startAlipay.
                    activity.startAlipay(OrderDetailActivity.getAlipayData(activity));
                } else {
                    ToastUtil.toast(activity, activity.getString(R.string.alipay_erro));
                }

                break;
            default:
                break;
        }
    }
}
