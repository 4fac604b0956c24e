/*
 * Binds the child service entries of one parent category into rows with a name, a unit price and
 * an add or cancel button. refreshAndNotify replaces the list and records which parent it belongs
 * to, and getView then styles each row by whether the entry is required or already selected. One
 * click listener, set through setOnclick, is shared by all rows: each row's
 * ServiceChildClickListener is built with this adapter and the row position, getOnclick exposes
 * the listener, and required rows invoke it directly while being bound. setOnclick therefore has
 * to be called before the first bind that meets a required entry.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.ServiceItemChild;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceChildClickListener;

public class AddServiceChildAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<ServiceItemChild> items = new ArrayList<ServiceItemChild>();
    private View.OnClickListener onClickListener;
    /**
     * Parent index passed with the latest refreshAndNotify, so the child list and this index
     * always describe the same category.
     */
    private int parentPosition;
    /**
     * Position of the row most recently bound by getView, which follows scroll and redraw order
     * rather than list order.
     */
    private int lastPosition;
	
	public AddServiceChildAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Copies the entry references into the adapter's own list, so adding or removing in the
	 * caller's list shows only after the next refresh.
	 */
	public void refreshAndNotify(List<ServiceItemChild> list , int parentPosition){
		items.clear();
		items.addAll(list);
		this.parentPosition = parentPosition;
		notifyDataSetChanged();
	}
	
	public void setOnclick(View.OnClickListener onclick){
		onClickListener = onclick;
	}
	
    public static View.OnClickListener getOnclick(AddServiceChildAdapter adapter){
    	return adapter.onClickListener;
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
		AddServiceChildHolder holder = null;
		if(convertView == null){
			holder = new AddServiceChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_addservice_child, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_addservice_child_name);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_item_addservice_child_money);
			holder.addButton = (TextView) convertView.findViewById(R.id.btn_item_addservice_child_add);
			convertView.setTag(holder);
		}else{
			holder = (AddServiceChildHolder) convertView.getTag();
		}
		
		ServiceItemChild item = items.get(position);
		holder.nameText.setText(item.getName());
		holder.moneyText.setText(item.getUnitPriceValue());
        // A fresh listener is attached on every bind because a recycled row would otherwise keep
        // the position of the row it showed before.
        holder.addButton.setOnClickListener(new ServiceChildClickListener(this,position));
        lastPosition = position;
		// required items are always selected and cannot be toggled
		if(item.isRequired()){
			holder.addButton.setEnabled(false);
			holder.addButton.setText(R.string.add_service_requried);
			holder.addButton.setBackgroundColor(context.getResources().getColor(R.color.service_list_bg));
			holder.addButton.setTextColor(context.getResources().getColor(R.color.order_detail_money));
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.order_detail_money));
			holder.nameText.setTextColor(context.getResources().getColor(R.color.order_detail_money));
			// Marks the model object itself as selected, so the selection is visible to any other
			// code holding the same ServiceItemChild objects.
			item.setIsChildSelect(true);
			// The position tag tells the shared listener which row the button belongs to; the
			// listener is then called on every bind of a required row, not only once.
			holder.addButton.setTag(position);
			onClickListener.onClick(holder.addButton);
		}else{
			holder.addButton.setEnabled(true);
			holder.addButton.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.txt_color_555555));
			holder.nameText.setTextColor(context.getResources().getColor(R.color.txt_color_555555));
				
			if(item.getIsChildSelect()){
				holder.addButton.setText(R.string.add_service_cancle);
				holder.addButton.setBackgroundResource(R.drawable.btn_rect_gray);
			}else{
				holder.addButton.setText(R.string.add_service_add);
				holder.addButton.setBackgroundResource(R.drawable.btn_rect_orange);
			}
		}
			
		return convertView;
	}

	
	class AddServiceChildHolder{
		TextView nameText;
		TextView moneyText;
		TextView addButton;
	}
}
