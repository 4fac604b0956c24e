/*
 * Opens the detail screen for a tapped order in FixOrderListActivity, but only when the order's
 * state is judged or paid. Any other state gets a toast and no navigation.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.FixOrderListActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.model.UserOrder;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class FixOrderItemClickListener implements AdapterView.OnItemClickListener {

    final FixOrderListActivity activity;

    public FixOrderItemClickListener(FixOrderListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 maps to no item, and adapter items are read at position - 1. Tapping row 3 reads
        // item 2.
        if (position >= 1) {
            UserOrder userOrder = FixOrderListActivity.getAdapter(activity).getItem(position - 1);
            // A null order, or one with id 0, is ignored without any message.
            if (userOrder != null && userOrder.getId() != 0L) {
                if ("judged".equals(userOrder.getState()) || "paid".equals(userOrder.getState())) {
                    OrderDetailActivity.startOrderDetailActivity(activity, userOrder.getId(), 130);
                } else {
                    ToastUtil.toast(activity, "支付完订单才能查看详情！");
                }
            }
        }
    }
}
