/*
 * Lists the parent service categories as single text rows and highlights one of them. The
 * highlighted index is held in currentPosition and compared during each bind. setCurrentPosition
 * only stores the index, so the caller must trigger a redraw, for example with
 * notifyDataSetChanged or a new refreshAndNotify, before the change shows.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.ServiceItemPrice;

import java.util.ArrayList;
import java.util.List;

public class AddServiceParentAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<ServiceItemPrice> items = new ArrayList<ServiceItemPrice>();
	/**
	 * Defaults to 0, so the first category is highlighted until another index is set; an index
	 * outside the list highlights nothing.
	 */
	private int currentPosition = 0;
	
	public AddServiceParentAdapter(Context context){
		this.context = context;
	}
	
	public void refreshAndNotify(List<ServiceItemPrice> list){
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setCurrentPosition(int position){
		currentPosition = position;
	}
	
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddServiceParentHolder holder = null;
		if(convertView == null){
			holder = new AddServiceParentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_addservice_parent, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_addservice_parent_name);
			holder.itemLayout = convertView.findViewById(R.id.rl_item_addservice_parent);
			convertView.setTag(holder);
		}else{
			holder = (AddServiceParentHolder) convertView.getTag();
		}
		ServiceItemPrice item = items.get(position);
		holder.nameText.setText(item.getName());
		
		// Both colour and text size are set in each branch so a recycled row never keeps the
		// highlight of the row it showed before.
		if(currentPosition == position){
			holder.nameText.setTextColor(context.getResources().getColor(R.color.home_today_money));
			holder.nameText.setTextSize(16);
		}else{
			holder.nameText.setTextColor(context.getResources().getColor(R.color.add_service_txt_grey));
			holder.nameText.setTextSize(14);
		}
		
		return convertView;
	}

	
	class AddServiceParentHolder{
		TextView nameText;
		View itemLayout;
	}
}
