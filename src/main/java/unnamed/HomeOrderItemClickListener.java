package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;

public class HomeOrderItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    public HomeOrderItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Position 0 is the header, so valid positions run from 1 to count and the adapter index
        // is position - 1. Position 1 opens the first order; a row without an order opens nothing.
        if (position >= 1 && position <= HomeFragment.getNoticOrderAdapter(fragment).getCount()
                && HomeFragment.getNoticOrderAdapter(fragment).getItem(position - 1).getOrder() != null)
            OrderDetailActivity.startOrderDetailActivity(HomeFragment.getMainActivity(fragment), HomeFragment.getNoticOrderAdapter(fragment).getItem(position - 1).getOrder().getId(), 0);
    }
}
