/*
 * Click listener for one row on EditFixMoneyActivity. It stores everything the activity's decrease
 * step needs when it is built, so each row gets its own instance.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.EditFixMoneyActivity;

public class RepairCountDecreaseListener implements View.OnClickListener {

    /**
     * The row position is captured when the listener is made and is not updated if rows are later
     * added or removed.
     */
    final int index;
    final TextView view;
    final EditFixMoneyActivity activity;
    final View itemView;
    final LinearLayout container;

    public RepairCountDecreaseListener(EditFixMoneyActivity activity, TextView view, int index, View itemView, LinearLayout container) {
        this.activity = activity;
        this.view = view;
        this.index = index;
        this.itemView = itemView;
        this.container = container;
    }

    /**
     * Hands the count text, clicked view, row index, row view and container to the activity, then
     * marks the form changed.
     */
    @Override
    public void onClick(View v) {
        EditFixMoneyActivity.decreaseChildNumber(activity, view, v, index, itemView, container);
        // The change flag is set on every click, whatever decreaseChildNumber did.
        EditFixMoneyActivity.setChangeFlag(activity, true);
    }
}
