/*
 * Confirm button listener for an order row that asks the adapter to show its confirm dialog for
 * the captured position. It does this only when the adapter's isOrderFinished check says the
 * order's state is not finished; otherwise the tap does nothing.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.adapter.NoticOrderAdapter;
import cn.fenlavex.fenlavex.worker.model.Order;

public class NoticeOrderConfirmClickListener implements View.OnClickListener {
    final NoticOrderAdapter adapter;
    final Order order;
    final int position;

    public NoticeOrderConfirmClickListener(NoticOrderAdapter adapter, Order order, int position) {
        this.adapter = adapter;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(!NoticOrderAdapter.isOrderFinished(adapter, order.getState())){
            adapter.showConfirmDialog(position);
        }
    }
}
