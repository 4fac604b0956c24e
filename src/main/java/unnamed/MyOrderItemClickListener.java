/*
 * Opens the order detail screen for a tapped order row, passing the order's id and the
 * START_MYORDERDETAIL_CODE constant.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;

public class MyOrderItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderActivity activity;

    public MyOrderItemClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not an adapter row; position 1 maps to adapter item 0.
        if (position >= 1) {
            OrderDetail orderDetail = MyOrderActivity.getAdapter(activity).getItem(position - 1);
            // Null items and rows without an order object are ignored.
            if (orderDetail != null && orderDetail.getOrder() != null) {
                OrderDetailActivity.startOrderDetailActivity(activity,
                        orderDetail.getOrder().getId(), MyOrderActivity.START_MYORDERDETAIL_CODE);
            }
        }
    }
}
