/*
 * Shows an array of reason strings as rows, each with a selection indicator. refreshAndNotify
 * takes the array as given, and setCurrentPosition records which row is marked. getView compares
 * each row's position with that index to pick the selected or unselected image.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

public class BecauseAdapter extends BaseAdapter {
	
	private Context context = null;
	private String [] reasons;
	/**
	 * Boxed so that null can mean no choice yet; while it is null, getView leaves the indicator
	 * image unchanged, so the layout default or a recycled row's image stays.
	 */
	private Integer currentPosition;
	
	public BecauseAdapter(Context context){
		this.context = context;
	}
	
	public void refreshAndNotify( String [] strings){
		reasons = strings;
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		return reasons != null && reasons.length > 0 ? reasons.length : 0;
	}


	/**
	 * Only stores the index; the rows redraw once notifyDataSetChanged is called.
	 */
	public void setCurrentPosition(Integer position){
		currentPosition = position;
	}
	@Override
	public Object getItem(int position) {
		return reasons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BecauseHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_because, null);
			holder = new BecauseHolder();
			holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.reasonText = (TextView) convertView.findViewById(R.id.tv_because);
			convertView.setTag(holder);
		}else{
			holder = (BecauseHolder) convertView.getTag();
		}
		if(currentPosition != null){
			if(currentPosition.intValue() == position){
				holder.selectImage.setImageResource(R.drawable.because_selected);
			}else{
				holder.selectImage.setImageResource(R.drawable.because_unselect);
			}
		}
		
		holder.reasonText.setText(reasons[position]);
		return convertView;
	}

	
	class BecauseHolder{
		ImageView selectImage;
		TextView reasonText;
	}
}
