/*
 * Lists a worker's orders with a booking time or urgent label, the state text, the address and the
 * problem, plus chat and phone buttons and an unread badge. Rows whose state is one of six
 * finished states get disabled grey buttons. The badge count is read from PreferenceWrapper under
 * a key built from the order id. showConfirmDialog builds a dialog whose button callbacks come
 * back to this adapter, and confirmClick uses the position stored on that dialog to open the
 * dialer with the user's phone.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.Interface.ConfirmClickListener;
import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.Order;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.NoticeOrderChatClickListener;
import unnamed.NoticeOrderConfirmClickListener;

public class NoticOrderAdapter extends BaseAdapter implements ConfirmClickListener{

	private List<OrderDetail> details = new ArrayList<OrderDetail>();
	/**
	 * Replaced on each showConfirmDialog call, so confirmClick and cancelClick act on the most
	 * recently created dialog.
	 */
	private ConfirmDialog confirmDialog;
	private Activity activity;
	/**
	 * Overwritten whenever getView binds a row, so it holds the last detail bound, not a chosen
	 * one.
	 */
	private OrderDetail currentDetail;

	// Gives the click listener classes access to the adapter's activity
	public static Activity getActivity(NoticOrderAdapter adapter) {
		return adapter.activity;
	}

	// Gives the click listener classes access to the state check
	public static boolean isOrderFinished(NoticOrderAdapter adapter, String state) {
		return adapter.isFinishedState(state);
	}

	public NoticOrderAdapter(Activity activity) {
		this.activity = activity;
	}

	public void addItemsAndNotify(List<OrderDetail> data) {
		this.details.addAll(data);
		this.notifyDataSetChanged();
	}

	public void refreshAndNotify(List<OrderDetail> data) {
		this.details.clear();
		this.details.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list without calling notifyDataSetChanged.
	 */
	public void clearData() {
		details.clear();
	}

	@Override
	public int getCount() {
		return this.details.size();
	}

	@Override
	public OrderDetail getItem(int position) {
		return this.details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NoticOrderHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_unfinished_order, null);
			holder = new NoticOrderHolder();

			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_item_unfinish_order_time);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.tv_item_unfinish_order_state);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_item_unfinish_order_address);
			holder.infoText = (TextView) convertView
					.findViewById(R.id.tv_item_unfinish_order_info);
			holder.imImage = (ImageView) convertView
					.findViewById(R.id.iv_item_unfinish_order_im);
			holder.phoneImage = (ImageView) convertView
					.findViewById(R.id.iv_item_unfinish_order_phone);
			holder.redCircle = (TextView) convertView.findViewById(R.id.tv_item_red_circle);

			convertView.setTag(holder);
		} else {
			holder = (NoticOrderHolder) convertView.getTag();
		}

		currentDetail = this.details.get(position);
		int unreadCount = 0;

		if (currentDetail != null) {

			Order order = currentDetail.getOrder();
			if (order != null) {
				// The urgent label shows only while the order is unfinished. An urgent order that
				// is finished shows its booking time through TimeUtil.formatStringGMT instead.
				if (order.isUrgent() && !isFinishedState(order.getState())) {
					holder.timeText.setText(activity
							.getString(R.string.order_urgent));
				} else {
					holder.timeText.setText(TimeUtil.formatStringGMT(order
							.getBookTime()));
				}

				// Both branches set the enabled state and the icons, because a recycled row would
				// otherwise keep the previous order's look.
				if (isFinishedState(order.getState())) {
					holder.imImage.setEnabled(false);
					holder.phoneImage.setEnabled(false);
					holder.phoneImage.setImageResource(R.drawable.phone_grey);
					holder.imImage.setImageResource(R.drawable.message_grey);
				} else {
					holder.imImage.setEnabled(true);
					holder.phoneImage.setEnabled(true);
					holder.phoneImage.setImageResource(R.drawable.phone_orange);
					holder.imImage.setImageResource(R.drawable.message_orange);
				}

				holder.stateText.setText(order.getStateValue());
				holder.addressText.setText(order.getAddress());
				holder.infoText.setText(order.getProblem());

				// For order id 42 the key is "ORDER-ID-42", and an absent key yields 0. The %d
				// pattern needs getId to return an integer type.
				unreadCount = PreferenceWrapper.get(String.format("%s-%d", "ORDER-ID",
						order.getId()), 0);
				// The chat image carries the order id in its tag.
				holder.imImage.setTag(order.getId());

			}
			// A count above 99 is capped and shown as "99". A zero count, or a complete order,
			// hides the badge with INVISIBLE, so its space is kept.
			if (unreadCount != 0 && !order.isComplete()) {
				if (unreadCount > 99) {
					unreadCount = 99;
				}
				holder.redCircle.setVisibility(View.VISIBLE);
				holder.redCircle.setText(unreadCount+"");
			} else {
				holder.redCircle.setVisibility(View.INVISIBLE);
			}
			
			// New listeners on every bind carry this row's order and position, not those of
			// whatever row the view showed before.
			holder.imImage.setOnClickListener(new NoticeOrderChatClickListener(this, order, position));
			
			holder.phoneImage.setOnClickListener(new NoticeOrderConfirmClickListener(this, order, position));
			}

		return convertView;
	}

	class NoticOrderHolder {
		TextView timeText;
		TextView stateText;
		TextView addressText;
		TextView infoText;
		ImageView imImage;
		TextView redCircle;
		ImageView phoneImage;
	}

	/**
	 * Returns true for completion, judged, paid, returned, returning and applyReturn. Any other
	 * value, including null, gives false, because equals is called on the literal.
	 */
	private boolean isFinishedState(String state) {
		if ("completion".equals(state) || "judged".equals(state)
				|| "paid".equals(state) || "returned".equals(state)
				|| "returning".equals(state) || "applyReturn".equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each call builds a fresh dialog, stores the position as its parameter (boxed to Integer) and
	 * registers this adapter for both buttons.
	 */
	public void showConfirmDialog(int position) {
		confirmDialog = new ConfirmDialog(activity);
		confirmDialog.setParameter(position);
		confirmDialog.setDialogClickListener(this);
		confirmDialog
				.setDialogTitle(activity
						.getString(R.string.do_you_wangt_call_userphone));
		confirmDialog.setDialogLeftText(activity
				.getString(R.string.select_cancle));
		confirmDialog
				.setDialogRightText(activity.getString(R.string.select_ok));
		confirmDialog.show();
	}

	@Override
	public void confirmClick(View v) {

		confirmDialog.dismiss();

		// The cast expects the Integer stored by showConfirmDialog. Both confirmClick and
		// cancelClick assume that method has already run.
		int position = (Integer) confirmDialog.getParameter();
		
		// Dials only when the item has user info; otherwise a busy message is toasted. The
		// position is looked up in the current list when the button is pressed.
		if (this.getItem(position).getUserinfo() != null) { // 打电话

			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"
					+ this.getItem(position).getUserinfo().getPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} else {
			ToastUtil.toast(activity, "系统繁忙，请稍后再试");
		}

	}

	@Override
	public void cancelClick(View v) {
		// Cancelling only closes the dialog and leaves the list as it is.
		confirmDialog.dismiss();
	}

}
