/*
 * Opens the grab confirmation dialog for a tapped loss order row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.model.LossOrder;

public class LossOrderItemClickListener implements AdapterView.OnItemClickListener {

    final LossOrderActiviy activity;

    public LossOrderItemClickListener(LossOrderActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and adapter items are offset by one, so tapping position 3 reads
        // adapter item 2.
        if (position >= 1) {
            LossOrder lossOrder = LossOrderActiviy.getAdapter(activity).getItem(position - 1);
            if (lossOrder != null) {
                activity.showConfirmDialog(lossOrder.getId());
            }
        }
    }

}
