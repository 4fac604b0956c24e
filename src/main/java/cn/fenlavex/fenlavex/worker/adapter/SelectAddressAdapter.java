/*
 * Shows AMap PoiItem search results as rows with a title and a snippet. refreshAndNotify replaces
 * the whole list and redraws, while clearData empties it without notifying. getView keeps each
 * row's two text views in a holder on the view's tag.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

	/**
	 * Reused for the adapter's whole life; refreshAndNotify copies the given items into it.
	 */
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private Context context;

	public SelectAddressAdapter(Context context) {
		this.context = context;
	}

	public void refreshAndNotify(List<PoiItem> data) {
		this.poiItems.clear();
		this.poiItems.addAll(data);
		this.notifyDataSetChanged();
	}
	
	public void clearData() {
		poiItems.clear();
	}

	@Override
	public int getCount() {
		return this.poiItems.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return this.poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SelectAddressHolder holder;

		// A row is inflated only when there is no recycled view; a null parent means the layout
		// root's own size attributes are not applied.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_address, null);
			holder = new SelectAddressHolder();

			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_item_selectaddress_address);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.tv_item_selectaddress_detail);

			convertView.setTag(holder);
		} else {
			holder = (SelectAddressHolder) convertView.getTag();
		}

		PoiItem item = this.poiItems.get(position);

		// A null entry skips binding, so the recycled row keeps the text it showed before.
		if (item != null) {

			holder.addressText.setText(item.getTitle());
			holder.detailText.setText(item.getSnippet());
		}

		return convertView;
	}

	class SelectAddressHolder {

		TextView addressText;
		TextView detailText;

	}

}
