/*
 * Handles a tap on an address list row by storing the tapped point on the activity, along with a
 * "title|longitude|latitude" name and the title as the address. It then updates the activity's
 * recent-places list, which runs newest first and is capped at 10. Afterwards it either calls the
 * activity's setUserInfo or finishes the activity with a result, depending on whether it was
 * opened from a fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.SelectAddressActivity;
import cn.fenlavex.fenlavex.worker.model.LocalPoiItem;

import java.util.ArrayList;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddressActivity activity;

    public AddressItemClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        LocalPoiItem selectItem = (LocalPoiItem) adapter.getItemAtPosition(position);
        SelectAddressActivity.setSelectedPoint(activity, selectItem.getLatLonPoint());
        // For a title "Park" at longitude 116.3 and latitude 39.9 the name becomes
        // "Park|116.3|39.9"; the point is read back from the activity, so it must be set first.
        SelectAddressActivity.setSelectedName(activity, selectItem.getTitle() + "|" + SelectAddressActivity.getSelectedPoint(activity).getLongitude() + "|"
                + SelectAddressActivity.getSelectedPoint(activity).getLatitude());
        SelectAddressActivity.setSelectedAddress(activity, selectItem.getTitle());
        // A null list and an empty one are both replaced with a fresh list.
        if (SelectAddressActivity.getLocalPois(activity) == null || SelectAddressActivity.getLocalPois(activity).size() == 0) {
            SelectAddressActivity.setLocalPois(activity, new ArrayList<LocalPoiItem>());
        }
        // The history holds at most 10 entries. The oldest (last) entry is removed before the
        // duplicate check, so an entry is dropped even when nothing is added.
        if (SelectAddressActivity.getLocalPois(activity).size() >= 10) {
            SelectAddressActivity.getLocalPois(activity).remove(SelectAddressActivity.getLocalPois(activity).size() - 1);
        }
        // isFound stays true only when no saved entry has the same title; titles alone decide
        // duplicates, not coordinates.
        boolean isFound = true;
        for (Object poi : SelectAddressActivity.getLocalPois(activity)) {
            LocalPoiItem item = (LocalPoiItem) poi;
            if (item.getTitle().equals(selectItem.getTitle())) {
                isFound = false;
                break;
            }
        }
        if (isFound) {
            LocalPoiItem latestItem = new LocalPoiItem();
            latestItem.setTitle(selectItem.getTitle());
            latestItem.setSnippet(selectItem.getSnippet());
            latestItem.setLatLonPoint(selectItem.getLatLonPoint());
            // A copy goes in at index 0, so the list runs newest first and the removal above drops
            // the oldest.
            SelectAddressActivity.getLocalPois(activity).add(0, latestItem);
        }

        if (!SelectAddressActivity.isFromFragment(activity)) {
            activity.setUserInfo();
        } else {
            SelectAddressActivity.finishWithResult(activity);
        }
    }
}
