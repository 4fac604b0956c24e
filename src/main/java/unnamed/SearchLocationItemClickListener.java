/*
 * Returns the tapped search result's coordinates to whoever started ChatSearchLocationActivity,
 * then closes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.ChatSearchLocationActivity;

public class SearchLocationItemClickListener implements AdapterView.OnItemClickListener {

    final ChatSearchLocationActivity activity;

    public SearchLocationItemClickListener(ChatSearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Only the LatLonPoint goes into the result, under "poi", not the whole item; it is sent
        // back with RESULT_OK.
        intent.putExtra("poi", ChatSearchLocationActivity.getAdapter(activity).getItem(position).getLatLonPoint());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
