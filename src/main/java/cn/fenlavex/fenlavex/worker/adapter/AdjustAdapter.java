/*
 * Shows price adjustment entries as name and amount rows and sums their amounts. Entries whose
 * type is "tradingStamp" are filtered out whenever a list comes in through refreshAndNotify or
 * addItemsAndNotify, while addItem appends without that filter and without notifying. Amounts are
 * integers in hundredths, divided by 100 only for display, and moneyAll returns the raw integer
 * sum.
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
import cn.fenlavex.fenlavex.worker.model.AdjustPrice;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class AdjustAdapter extends BaseAdapter {

	private Context context = null;
	private List<AdjustPrice> items = new ArrayList<AdjustPrice>();
	
	public AdjustAdapter(Context context){
		this.context = context;
	}
	
	public void refreshAndNotify(List<AdjustPrice> list){
		items.clear();
		// 去掉交易积分
		removeTradingStamps(list);
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 添加项目
	 */
	public void addItemsAndNotify(List<AdjustPrice> adjusts){
		removeTradingStamps(adjusts);
		items.addAll(adjusts);
		notifyDataSetChanged();
	}
	
	/**
	 * 添加单个项目
	 */
	public void addItem(AdjustPrice adjust){
		// Neither filters trading stamps nor calls notifyDataSetChanged; the caller must refresh
		// the view.
		items.add(adjust);
	}
	/**
	 * 去掉交易积分
	 */
	private void removeTradingStamps(List<AdjustPrice> list){
		if(list == null || list.size() == 0){
			return ;
		}
		// Removes from the passed list itself. Stepping i back after a removal re-checks the index
		// the next entry shifted into: for [tradingStamp, tradingStamp, X] both stamps are removed
		// and X is kept.
		for(int i = 0; i < list.size();i++){
			AdjustPrice adjustPrice = list.get(i);
			if(isTradingStamp(adjustPrice)){
				list.remove(i);
				i--;
			}
		}
	}
	
	private boolean isTradingStamp(AdjustPrice adjustPrice){
		return "tradingStamp".equals(adjustPrice.getType());
	}
	
	/**
	 * 根据类型获取价格
	 */
	public AdjustPrice getAdjustPrice(String type){
		if(type == null){
			return null;
		}
		// Returns the first entry whose type matches, so a later entry of the same type is never
		// returned.
		for(int index = 0; index < items.size(); index++){
			AdjustPrice price = items.get(index);
			if(type.equals(price.getType())){
				return items.get(index);
			}
		}
		return null;
	}
	
	public void clear(){
		items.clear();
	}
	
	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdjustHolder holder = null;
		if(convertView == null){
			holder = new AdjustHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adjust, null);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_fix_money);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_fix_name);
			convertView.setTag(holder);
		}else{
			holder = (AdjustHolder) convertView.getTag();
		}
		
		AdjustPrice item = items.get(position);
		holder.nameText.setText(SysConstants.getAdjustValue(item.getType()));
		// Entries of type "stuff" get an explicit plus sign, while other amounts are shown as
		// NumberUtil formats them. For example, an amount of 1250 becomes 12.5 before formatting.
		if("stuff".equals(item.getType())){
			holder.moneyText.setText(String.format("+%s",NumberUtil.doubleToString(item.getAmount() / 100f , null)));
		}else{
			holder.moneyText.setText(NumberUtil.doubleToString(item.getAmount() / 100f , null));
		}
		
		
		return convertView;
	}
	
	/**
	 * Sums the raw amounts in hundredths, so entries of 1250 and -300 give 950; divide by 100 for
	 * the displayed unit.
	 */
	public int moneyAll(){
		int money = 0;
		for(int i = 0 ; i < items.size(); i++){
			money += items.get(i).getAmount();
		}
		return money;
	}
	
	class AdjustHolder{
		TextView moneyText;
		TextView nameText;
	}

}
