/*
 * Lists Cities entries by name in the item_select_city layout. refreshAndNotify replaces the whole
 * list and redraws it. getItem returns the city's name rather than the Cities object, so the value
 * a caller gets back is the same text shown in the row.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.Cities;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

	private List<Cities> cities = new ArrayList<Cities>();
	private Context context;

	public SelectCityAdapter(Context context) {
		this.context = context;
	}

	public void refreshAndNotify(List<Cities> data) {
		this.cities.clear();
		this.cities.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.cities.size();
	}

	@Override
	public String getItem(int position) {
		return this.cities.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SelectCityHolder holder;

		// Inflates and caches the single name view only when no recycled view is passed in.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_city, null);
			holder = new SelectCityHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_selectcity_name);

			convertView.setTag(holder);
		} else {
			holder = (SelectCityHolder) convertView.getTag();
		}

		// Reads getName again rather than calling getItem, which gives the same text.
		holder.nameText.setText(this.cities.get(position).getName());

		return convertView;
	}

	class SelectCityHolder {

		TextView nameText;
	}

}
