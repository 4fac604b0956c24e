/*
 * Handles a tap in the order city list by taking the city name at the tapped position from the
 * activity's name list and handing it, with this activity, to
 * SelectAddressActivity.finishWithCity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.SelectAddressActivity;
import cn.fenlavex.fenlavex.worker.activity.SelectOrderCityActivity;

public class OrderCityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectOrderCityActivity activity;

    public OrderCityItemClickListener(SelectOrderCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = (String) SelectOrderCityActivity.getCityNames(activity).get(position);
        SelectAddressActivity.finishWithCity(activity, city);
    }
}
