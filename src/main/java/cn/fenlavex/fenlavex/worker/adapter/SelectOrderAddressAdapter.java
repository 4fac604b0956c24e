/*
 * Shows LocalPoiItem entries as rows with a title and a snippet, in a layout of its own. It reuses
 * the same two view ids as the PoiItem address list. refreshAndNotify replaces the whole list and
 * redraws, while clearData empties it without notifying.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.LocalPoiItem;

import java.util.ArrayList;
import java.util.List;

public class SelectOrderAddressAdapter extends BaseAdapter {

	/**
	 * Reused for the adapter's whole life; refreshAndNotify copies the given items into it.
	 */
	private List<LocalPoiItem> localPoiItems = new ArrayList<LocalPoiItem>();
	private Context context;

	public SelectOrderAddressAdapter(Context context) {
		this.context = context;
	}

	public void refreshAndNotify(List<LocalPoiItem> data) {
		this.localPoiItems.clear();
		this.localPoiItems.addAll(data);
		this.notifyDataSetChanged();
	}
	
	public void clearData() {
		localPoiItems.clear();
	}

	@Override
	public int getCount() {
		return this.localPoiItems.size();
	}

	@Override
	public LocalPoiItem getItem(int position) {
		// Returns the typed item, so callers reach getTitle and getSnippet without a cast.
		return this.localPoiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SelectOrderAddressHolder holder;

		// A row is inflated and its views looked up only when there is no recycled view to reuse.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_order_address, null);
			holder = new SelectOrderAddressHolder();

			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_item_selectaddress_address);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.tv_item_selectaddress_detail);

			convertView.setTag(holder);
		} else {
			holder = (SelectOrderAddressHolder) convertView.getTag();
		}

		LocalPoiItem item = this.localPoiItems.get(position);

		// A null entry is skipped, leaving whatever text the recycled row last showed.
		if (item != null) {

			holder.addressText.setText(item.getTitle());
			
			holder.detailText.setText(item.getSnippet());
		}

		return convertView;
	}

	class SelectOrderAddressHolder {

		TextView addressText;
		TextView detailText;

	}

}
