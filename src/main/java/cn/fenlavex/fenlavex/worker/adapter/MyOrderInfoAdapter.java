/*
 * Supplies list rows for the service items on an order and totals their cost. Each row shows the
 * item name through the order_detail_item string, the unit price turned from hundredths into a
 * decimal string, and the unit with the quantity. refreshAndNotify replaces the whole list,
 * getView binds a row per position, and moneyAll sums the same list in undivided hundredths.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.ServiceItem;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderInfoAdapter extends BaseAdapter {

	/**
	 * Created once and never reassigned, so refreshAndNotify clears and refills it rather than
	 * keeping the caller's list; a null argument would throw inside addAll after the list had
	 * already been emptied.
	 */
	private List<ServiceItem> items = new ArrayList<ServiceItem>();
	private Context context;

	public MyOrderInfoAdapter(Context context) {
		this.context = context;
	}

	public void refreshAndNotify(List<ServiceItem> data) {
		this.items.clear();
		this.items.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The field is initialised and never reassigned, so the null test always passes; an empty
		// list yields 0 either way.
		return this.items != null && this.items.size() > 0 ? this.items.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderInfoHolder holder;

		// With no recycled row the layout is inflated and its views are looked up once, then kept
		// in a holder on the view's tag for reuse; a null parent means the layout root's own size
		// attributes are not applied.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_info, null);
			holder = new OrderInfoHolder();

			holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.onceText = (TextView) convertView.findViewById(R.id.tv_once);

			convertView.setTag(holder);
		} else {
			holder = (OrderInfoHolder) convertView.getTag();
		}

		ServiceItem item = this.items.get(position);

		holder.infoText.setText(context.getString(R.string.order_detail_item,
				item.getItemName()));
		// Prices are kept in hundredths, so a unit price of 1250 is passed on as 12.5 before
		// NumberUtil formats it.
		holder.moneyText.setText(NumberUtil.doubleToString(
				item.getUnitPrice() / 100.0, null));
		// For unit 个 and number 3 this gives "元/个 X3".
		holder.onceText.setText(String.format("元/%1$s X%2$s",
				item.getItemUnit(), item.getNumber()));

		return convertView;
	}

	class OrderInfoHolder {
		TextView infoText;
		TextView moneyText;
		TextView onceText;

	}

	/**
	 * Adds number times unit price for each item, in hundredths, and returns 0 for an empty list.
	 * The int cast is applied to the running total at every step, so two items at 10.7 each give
	 * 10 and then (int)(10.7+10) = 20.
	 */
	public int moneyAll() {

		int moneyAll = 0;

		for (int i = 0; i < this.items.size(); i++) {
			ServiceItem serviceItem = items.get(i);

			float unitPrice = serviceItem.getUnitPrice();

			moneyAll = (int) (serviceItem.getNumber() * unitPrice + moneyAll);
		}

		return moneyAll;
	}

}
