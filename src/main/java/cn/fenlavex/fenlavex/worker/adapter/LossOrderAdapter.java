/*
 * Lists LossOrder entries as rows with time, distance, address and problem text, reusing the
 * unfinished-order row layout. Data arrives through refreshAndNotify, which replaces the list, or
 * addItemsAndNotify, which appends; clearData empties the list without notifying. The messaging
 * and phone icons, the red badge and the right arrow are always hidden, so the rows only display
 * data.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.LossOrder;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class LossOrderAdapter extends BaseAdapter {

	private Activity activity;
	private List<LossOrder> orders = new ArrayList<LossOrder>();
	/**
	 * Overwritten on every bind, so it holds the order of the most recently bound row, not a
	 * selected one.
	 */
	private LossOrder currentOrder;
	private ConfirmDialog dialog;
	
	public LossOrderAdapter(Activity activity){
		this.activity = activity;
	}
	/**
	 * 添加账单
	 */
	public void addItemsAndNotify(List<LossOrder> orders){
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}
	
	public void refreshAndNotify(List<LossOrder> orders){
		this.orders.clear();
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}
	
	public void clearData(){
		orders.clear();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public LossOrder getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LossOrderHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_unfinished_order, null);
			holder = new LossOrderHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_unfinish_order_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_item_unfinish_order_state);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_item_unfinish_order_address);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv_item_unfinish_order_info);
			holder.imView = (ImageView) convertView.findViewById(R.id.iv_item_unfinish_order_im);
			holder.phoneView = (ImageView) convertView.findViewById(R.id.iv_item_unfinish_order_phone);
			holder.redCircleText = (TextView) convertView.findViewById(R.id.tv_item_red_circle);
			// Hidden once when the row is inflated; recycled rows all come from this path, so the
			// arrow stays hidden on them as well.
			convertView.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (LossOrderHolder) convertView.getTag();
		}
		
		currentOrder = orders.get(position);
		if(currentOrder != null ){
			// An urgent order shows the urgent text only while its state is not finished;
			// otherwise, and for non-urgent orders, the booked time is formatted as GMT.
			if(currentOrder.isUrgent() && !isFinishedState(currentOrder.getState())){
				holder.timeText.setText(activity.getString(R.string.order_urgent));
			}else{
				holder.timeText.setText(TimeUtil.formatStringGMT(currentOrder.getBookTime()));
			}
			
			// 隐藏即时通讯功能
			holder.redCircleText.setVisibility(View.GONE);
			holder.imView.setVisibility(View.GONE);
			holder.phoneView.setVisibility(View.GONE);
			
			String distance = Tool.getDistance(currentOrder);
			// The text from Tool.getDistance goes between the fixed parts, so a distance text d is
			// shown as 距离:d公里.
			holder.stateText.setText("距离"+":"+distance+"公里");
			holder.addressText.setText(currentOrder.getAddress());
			holder.infoText.setText(currentOrder.getProblem());
		}
		
			
		return convertView;
	}
	
	/**
	 * Six states count as finished: completion, judged, paid, returned, returning and applyReturn;
	 * any other state, null included, does not.
	 */
	private boolean isFinishedState(String state){
		return "completion".equals(state) || "judged".equals(state) || "paid".equals(state) || "returned".equals(state) || "returning".equals(state) || "applyReturn".equals(state);
	}

	
	class LossOrderHolder{
		TextView timeText;
		TextView stateText;
		TextView addressText;
		TextView infoText;
		ImageView imView;
		ImageView phoneView;
		TextView redCircleText;
	}
}
