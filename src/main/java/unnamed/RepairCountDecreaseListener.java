package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.EditFixMoneyActivity;

public class RepairCountDecreaseListener implements View.OnClickListener {

    final int index;
    final TextView view;
    final EditFixMoneyActivity activity;
    final View itemView;
    final LinearLayout container;

    public RepairCountDecreaseListener(EditFixMoneyActivity editFixMoneyActivity, TextView textView, int i, View v, LinearLayout linearLayout) {
        this.activity = editFixMoneyActivity;
        this.view = textView;
        this.index = i;
        this.itemView = v;
        this.container = linearLayout;
    }

    /**
     * Hands the count text, clicked view, row index, row view and container to the activity, then
     * marks the form changed.
     */
    @Override
    public void onClick(View v) {
        EditFixMoneyActivity.decreaseChildNumber(activity, view, v, index, itemView, container);
        EditFixMoneyActivity.setChangeFlag(activity, true);
    }
}
