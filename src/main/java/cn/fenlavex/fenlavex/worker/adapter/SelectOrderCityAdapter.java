/*
 * Lists plain city-name strings. It reuses the item_select_city layout and name view id that the
 * Cities list uses. refreshAndNotify copies the given names in and redraws the list.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class SelectOrderCityAdapter extends BaseAdapter {

	private List<String> cityNames = new ArrayList<String>();
	private Context context;

	public SelectOrderCityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies the names in, so later changes to the caller's list are not seen until the next
	 * refresh; a null argument throws after the list has already been cleared.
	 */
	public void refreshAndNotify(List<String> cities) {
		this.cityNames.clear();
		this.cityNames.addAll(cities);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.cityNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the name string, typed as Object.
		return this.cityNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SelectOrderCityHolder holder;

		// Inflates and caches the name view only when no recycled row is available.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_city, null);
			holder = new SelectOrderCityHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_selectcity_name);

			convertView.setTag(holder);
		} else {
			holder = (SelectOrderCityHolder) convertView.getTag();
		}

		holder.nameText.setText(this.cityNames.get(position));

		return convertView;
	}

	class SelectOrderCityHolder {

		TextView nameText;
	}

}
