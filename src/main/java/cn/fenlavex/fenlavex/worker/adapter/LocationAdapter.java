/*
 * Shows map search results (PoiItem from the AMap services library) as rows with a title, an
 * optional address snippet and a checkbox. The checked state lives in the static isSelected map,
 * keyed by position. refreshAndNotify replaces the items and, through initFlag, checks the first
 * row and unchecks the rest, while resetFlag unchecks every row.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationAdapter extends BaseAdapter {

	private Context context = null;
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();
	
	/**
	 * Static, so one map is shared by every instance of this adapter; getView unboxes the entry
	 * for each position, so every shown position needs a key from initFlag or resetFlag first.
	 */
	public static HashMap<Integer, Boolean> isSelected;
    private LayoutInflater inflater = null;
	
	public LocationAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	 // 初始化isSelected的数据
    public void resetFlag() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < poiItems.size(); i++) {
            isSelected.put(i, false);
        }
    }
    
	public void initFlag(){
		isSelected = new HashMap<Integer, Boolean>();
		// Position 0 is stored as true even for an empty list, where getCount returns 0 and the
		// entry is never read.
		isSelected.put(0, true);
		for (int i = 1; i < poiItems.size(); i++) {
			isSelected.put(i, false);
		}
	}
	public void refreshAndNotify(List<PoiItem> pois){
		poiItems.clear();
		poiItems.addAll(pois);
		initFlag();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return poiItems.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationHolder holder = null;
		if(convertView == null){
			holder = new LocationHolder();
			convertView = inflater.inflate(R.layout.item_location, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_location_title);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_item_location_address);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_location);
			convertView.setTag(holder);
		}else{
			holder = (LocationHolder) convertView.getTag();
		}
		
		PoiItem item = poiItems.get(position);
		holder.checkBox.setChecked(isSelected.get(position));
		if(item != null){
			holder.titleText.setText(item.getTitle().trim());
			if(!TextUtils.isEmpty(item.getSnippet())){
				holder.addressText.setText(item.getSnippet().trim());
				holder.addressText.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the row height the same whether or not a
				// snippet exists.
				holder.addressText.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	 /** 自定义控件集合 */
    class LocationHolder {
        public TextView titleText , addressText; 
        public CheckBox checkBox = null;

        private LocationHolder() {}
    }

}
