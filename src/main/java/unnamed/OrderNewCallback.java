/*
 * Turns a new-order answer into an alert by calling static helpers in BaseApplication, Tool and
 * AcceptOrderActivity. Tool.setContext is called before the Tool ring and voice calls. The spoken
 * line is assembled from the order's distance, urgency flag and problem text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.AcceptOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.model.response.GetOrderNewResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.util.List;

/**
 * 新订单: the first order offered opens the accept page, with the rush ring and the order read
 * aloud. No dialog, since it also runs from the service broadcast and pushes.
 */
public class OrderNewCallback extends BaseJsonHandler<GetOrderNewResponse> {
    final Context context;

    public OrderNewCallback(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null or empty list means nothing is offered. While the accept page is already showing,
     * is_display_order_event is false and the answer is dropped.
     */
    @Override
    public void onStatusOk(GetOrderNewResponse response) {
        List<NowOrder> orders = response.getNowOrders();
        if (orders == null || orders.isEmpty() || !BaseActivity.is_display_order_event) {
            return;
        }
        // Only the first order is used, and the rest of the list is ignored.
        NowOrder order = orders.get(0);
        // Remembered so that a later cancel push of this order is read aloud.
        BaseApplication.addQiangDanId(order.getId());
        Tool.setContext(context);
        Tool.ringAlert(context);
        AcceptOrderActivity.startAcceptOrderActivity(context, order);

        // An empty distance string selects a fixed failure title. Otherwise the distance is put
        // into the kilometre text, and either title is read aloud.
        String distance = Tool.getDistance(order);
        String title = TextUtils.isEmpty(distance) ? context.getString(R.string.order_distance_fail)
                : context.getString(R.string.accept_order_kilometre, distance);
        // The spoken text is joined in this order: greeting, urgent mark if set, distance title,
        // then the problem when it is not empty, separated by full-width commas.
        StringBuilder text = new StringBuilder("您有新订单，");
        if (order.isUrgent()) {
            text.append(context.getString(R.string.order_urgent)).append("，");
        }
        text.append(title);
        if (!TextUtils.isEmpty(order.getProblem())) {
            text.append("，").append(order.getProblem());
        }
        Tool.playVoice(context, text.toString());
    }
}
