/*
 * Builds the side menu rows from parallel title and icon-name lists and shows red dots for pending
 * orders and unread messages. setData and setIcon must both be called, with arrays in matching
 * order, before the list is shown, since getCount reads titles and getView indexes icons by the
 * same position. The two boolean flags are set from outside and are read on the next bind.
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
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeftViewAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<String> titles;
	private List<String> icons;
	
	/** 是否有待处理的订单 **/
	private boolean haveUnfinishOrder = false;
	/** 是否有未读短消息 **/
	private boolean haveUnreadMsg = false;
	
	public LeftViewAdapter(Context context){
		this.context = context;
	}
	
	public void setData(String [] leftTexts){
		// Wrapped in a new ArrayList because the fixed-size list from Arrays.asList does not
		// support the remove in removeFirstData.
		titles = new ArrayList<String>(Arrays.asList(leftTexts));
	}
	
	public void setIcon(String [] iconIds){
		icons = new ArrayList<String>(Arrays.asList(iconIds));
	}
	
	/**
	 * Drops the first title and icon together so the two lists stay aligned; it does not notify
	 * the list.
	 */
	public void removeFirstData(){
		titles.remove(0);
		icons.remove(0);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_left_list, null);
			holder = new LeftViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_text);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_left_photo);
			holder.redDotImage = (ImageView) convertView.findViewById(R.id.iv_item_left_red_dot);
			convertView.setTag(holder);
		}else{
			holder = (LeftViewHolder) convertView.getTag();
		}
		
		holder.titleText.setText(titles.get(position));
		
		// 显示图标
		int iconId = context.getResources().getIdentifier(icons.get(position), "drawable", BaseApplication.getAppContext().getPackageName());
		// iconId comes from looking up the icon name as a drawable in the app package; a name with
		// no such drawable yields 0.
		holder.photoImage.setImageResource(iconId);
		
		// When Tool.isAutotrophyWorker is true, the position is shifted by one before the dot
		// checks, so the pending-order dot appears on row 0 and the unread-message dot on row 1
		// instead of rows 1 and 2.
		if(Tool.isAutotrophyWorker()){
			position ++ ;
		}
		// 红点显示
		if(position == 1){
			// 是否有待处理的订单
			if(haveUnfinishOrder){
				holder.redDotImage.setVisibility(View.VISIBLE);
			}else{
				holder.redDotImage.setVisibility(View.GONE);
			}
		}else if(position == 2){
			// 是否有未读短消息
			if(haveUnreadMsg){
				holder.redDotImage.setVisibility(View.VISIBLE);
			}else{
				holder.redDotImage.setVisibility(View.GONE);
			}
		}else{
			holder.redDotImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private void setBackgroundByName(String imageName,ImageView v){
		int mipmapId;
		try {
			Class<?> drawableClass = Class.forName("cn.fenlavex.fenlavex.worker.R$drawable");
			Field f = drawableClass.getField(imageName);
			mipmapId = f.getInt(f);
			v.setBackgroundResource(mipmapId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class LeftViewHolder{
		TextView titleText;
		ImageView photoImage;
		ImageView redDotImage;
	}
	
	public void setHaveUnfinishOrder(boolean haveUnfinishOrder) {
		this.haveUnfinishOrder = haveUnfinishOrder;
	}

	public void setHaveUnreadMsg(boolean haveUnreadMsg) {
		this.haveUnreadMsg = haveUnreadMsg;
	}

	public boolean isHaveUnfinishOrder() {
		return haveUnfinishOrder;
	}

	public boolean isHaveUnreadMsg() {
		return haveUnreadMsg;
	}
}
