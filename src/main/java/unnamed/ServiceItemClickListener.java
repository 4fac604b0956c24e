/*
 * Handles taps on the parent service list of AddServiceActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.AddServiceActivity;

public class ServiceItemClickListener implements AdapterView.OnItemClickListener {

    final AddServiceActivity activity;

    public ServiceItemClickListener(AddServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The chosen parent position is stored and highlighted first. The child adapter then
        // receives that parent's children along with the stored position. If a parent's children
        // are null, the child list keeps showing the previous parent's items.
        AddServiceActivity.setCurrentParentPosition(activity, position);
        AddServiceActivity.getParentAdapter(activity).setCurrentPosition(position);
        AddServiceActivity.getParentAdapter(activity).notifyDataSetChanged();
        if (AddServiceActivity.getParentItems(activity).get(position).getChildren() != null) {
            AddServiceActivity.getChildAdapter(activity).refreshAndNotify(AddServiceActivity.getParentItems(activity)
                            .get(position).getChildren(), AddServiceActivity.getCurrentParentPosition
                    (activity));
        }
    }
}
