/*
 * Per-row click listener that stores the row position as an Integer tag on the clicked view, then
 * forwards the click to the adapter's shared listener. That listener can read the row back from
 * the tag, so the tag must be set before forwarding.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.adapter.AddServiceChildAdapter;

public class ServiceChildClickListener implements View.OnClickListener {
    final AddServiceChildAdapter adapter;
    final int position;

    public ServiceChildClickListener(AddServiceChildAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.setTag(Integer.valueOf(position));
        AddServiceChildAdapter.getOnclick(adapter).onClick(v);
    }
}
