/*
 * Records which loss reason the user tapped in BecauseActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.BecauseActivity;

public class BecauseItemClickListener implements AdapterView.OnItemClickListener {

    final BecauseActivity activity;

    public BecauseItemClickListener(BecauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the activity's loss-reason array directly, so the list must show
        // that array in the same order. The adapter then highlights the position and redraws.
        BecauseActivity.setSelectedReason(activity, BecauseActivity.getLossReasons(activity)[position]);
        BecauseActivity.getAdapter(activity).setCurrentPosition(position);
        BecauseActivity.getAdapter(activity).notifyDataSetChanged();
    }

}
