/*
 * Chat button listener for an order row that acts only while the adapter's isOrderFinished check
 * says the order is not finished. It stores 0 under a per-order preference key, refreshes the list
 * and opens the chat with that row's user, order ID and city.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.ChatActivity;
import cn.fenlavex.fenlavex.worker.adapter.NoticOrderAdapter;
import cn.fenlavex.fenlavex.worker.im.IMReceiveMessageListener;
import cn.fenlavex.fenlavex.worker.model.Order;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

public class NoticeOrderChatClickListener implements View.OnClickListener {
    final NoticOrderAdapter adapter;
    final Order order;
    final int position;

    public NoticeOrderChatClickListener(NoticOrderAdapter adapter, Order order, int position) {
        this.adapter = adapter;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!NoticOrderAdapter.isOrderFinished(adapter, order.getState())) {
            // The key joins IMReceiveMessageListener.ORDER_ID and the view tag, so tag 42 gives
            // "<ORDER_ID>-42"; the tag must be a Long or the cast throws.
            PreferenceWrapper.put(String.format("%s-%d", IMReceiveMessageListener.ORDER_ID, (Long) v.getTag()), 0);
            PreferenceWrapper.commit();
            adapter.notifyDataSetChanged();
            ChatActivity.startChatActivity(NoticOrderAdapter.getActivity(adapter), adapter.getItem(position).getUserinfo(), adapter.getItem(position).getOrder().getId(), adapter.getItem(position).getOrder().getCity());
        }
    }
}
