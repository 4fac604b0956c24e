/*
 * Lists the worker's repair orders with time, address, problem, a state label and, for settled
 * orders, the price. Rows come from refreshAndNotify, which replaces the list, or from
 * addItemsAndNotify, which appends, for example when paging. clearData empties the list without
 * notifying, so the view updates only on the next notify. getView derives every text and style
 * from the order's state string.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.SysConstants;
import cn.fenlavex.fenlavex.worker.model.UserOrder;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class FixOrderAdapter extends BaseAdapter {

	private Context context = null;
	private List<UserOrder> items = new ArrayList<UserOrder>();
	
	public FixOrderAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * 添加项目
	 */
	public void addItemsAndNotify(List<UserOrder> orders){
		// Appends without checking for orders already present, so a page loaded twice shows twice.
		items.addAll(orders);
		notifyDataSetChanged();
	}
	
	public void refreshAndNotify(List<UserOrder> orders){
		items.clear();
		items.addAll(orders);
		notifyDataSetChanged();
	}
	
	public void clearData(){
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UserOrder getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FixOrderHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fix_order, null);
			holder = new FixOrderHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_my_fix_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_item_my_fix_address);
			holder.problemText = (TextView) convertView.findViewById(R.id.tv_item_my_fix_problem);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_tv_item_my_fix_state);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_tv_item_my_fix_price);
			convertView.setTag(holder);
		}else{
			holder = (FixOrderHolder) convertView.getTag();
		}
		
		UserOrder item = items.get(position);
		if(item != null){
			// Finished orders always show the booked time; unfinished urgent ones show the "now"
			// text instead.
			if(item.getDone()){
				holder.timeText.setText(TimeUtil.formatString(item.getBookTime()));
			}else{
				if(item.isUrgent()){
					holder.timeText.setText(context.getString(R.string.now));
				}else{
					holder.timeText.setText(TimeUtil.formatString(item.getBookTime()));
				}
			}
			// Only paid, judged or completion orders show a price; in every other state the price
			// view is emptied and hidden so recycled rows do not keep an old amount.
			if("paid".equals(item.getState()) || "judged".equals(item.getState()) || "completion".equals(item.getState())){
				// totalAmount is a string in hundredths: "1999" parses to 1999.0 and becomes 19.99
				// before Tool.keepScaleToString with scale 0 and the "元" suffix; a non-numeric
				// string throws NumberFormatException.
				double money = Double.parseDouble(item.getTotalAmount());
				money = money/100;
				String moneyStr = Tool.keepScaleToString(money, 0);
				holder.priceText.setText(moneyStr + "元");
				holder.priceText.setVisibility(View.VISIBLE);
			}else{
				holder.priceText.setText("");
				holder.priceText.setVisibility(View.GONE);
			}
			holder.addressText.setText(item.getAddress());
			holder.problemText.setText(item.getProblem());
			// The label text is looked up in SysConstants.orderListState with the raw state string
			// as key.
			holder.stateText.setText(SysConstants.orderListState.get(item.getState()));
			// Judged and completion orders get a plain grey label; all other states, including
			// paid, get white text on the orange background.
			if("judged".equals(item.getState()) || "completion".equals(item.getState())){
				holder.stateText.setBackgroundResource(0);
				holder.stateText.setTextColor(context.getResources().getColor(R.color.gray_deep));
			}else {
				holder.stateText.setBackgroundResource(R.drawable.btn_rect_orange);
				holder.stateText.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
		
			
		return convertView;
	}

	
	class FixOrderHolder{
		TextView timeText;
		TextView addressText;
		TextView problemText;
		TextView stateText;
		TextView priceText;
	}
}
