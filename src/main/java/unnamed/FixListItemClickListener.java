/*
 * Toggles single selection of a problem chip in FixListActivity. A selected item is deselected.
 * Otherwise all flags are cleared and only the clicked one is set, with a hint toast for the "其它"
 * entry. The flow layout is then emptied and rebuilt from the list.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.FixListActivity;
import cn.fenlavex.fenlavex.worker.model.Problem;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import java.util.List;

public class FixListItemClickListener implements View.OnClickListener {

    /**
     * This is the same list the chips are drawn from; its items are cast to Problem.
     */
    final List list;
    final FixListActivity activity;

    public FixListItemClickListener(FixListActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer within the list's bounds.
        int index = ((Integer) v.getTag()).intValue();
        if (((Problem) list.get(index)).getSelectFlag()) {
            ((Problem) list.get(index)).setSelectFlag(false);
        } else {
            FixListActivity.clearSelectFlags(activity);
            ((Problem) list.get(index)).setSelectFlag(true);
            if ("其它".equals(((Problem) list.get(index)).getProblem())) {
                ToastUtil.toast(activity, activity.getString(R.string.create_order_other));
            }
        }
        // The chips are rebuilt rather than updated in place, so the changed flags show on every
        // chip.
        FixListActivity.getFlowLayout(activity).removeAllViews();
        FixListActivity.addProblems(activity, list);
    }
}
