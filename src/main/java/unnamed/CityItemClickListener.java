/*
 * Returns the tapped city to the calling activity under the "city" extra with RESULT_OK and closes
 * the picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.SelectCityActivity;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;

    public CityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to count - 1 are ignored, so with 5 cities only taps at 0 to 4
        // return a result.
        if (position >= 0 && position < SelectCityActivity.getCityAdapter(activity).getCount()) {
            Intent data = new Intent();
            data.putExtra("city", SelectCityActivity.getCityAdapter(activity).getItem(position));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
