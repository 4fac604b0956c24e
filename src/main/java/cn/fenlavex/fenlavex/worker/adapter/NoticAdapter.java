/*
 * Lists notification messages with a read or unread icon, the message type as title, the content
 * and a month-day time, plus an optional delete area. Each bind attaches a NoticeReadClickListener
 * to the delete area, built from this adapter, the message and its position. getMessageList hands
 * out the adapter's own list object. setMsgRead flags one message as read and redraws.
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
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.NoticeReadClickListener;

public class NoticAdapter extends BaseAdapter {

	private List<Message> messages = new ArrayList<Message>();
	private Context context;
	/**
	 * Defaults to true, so the delete area shows unless setNeedCloseBtn(false) is called.
	 */
	private boolean needCloseBtn = true;
	private View.OnClickListener onClickListener;

	// Gives the click listener class access to the adapter's messages
	public static List getMessageList(NoticAdapter adapter) {
		// Returns the live list, not a copy, so any change made through it changes what the
		// adapter displays.
		return adapter.messages;
	}

	public NoticAdapter(Context context) {
		this.context = context;
	}

	public void addItemsAndNotify(List<Message> data) {
		this.messages.addAll(data);
		this.notifyDataSetChanged();
	}

	public void setOnclick(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void refreshAndNotify(List<Message> data) {
		this.messages.clear();
		this.messages.addAll(data);
		this.notifyDataSetChanged();
	}

	public void setNeedCloseBtn(boolean need) {
		needCloseBtn = need;
	}

	/**
	 * Empties the list without notifying, so the list view is not told until notifyDataSetChanged
	 * runs, for example through setMsgRead or a refresh.
	 */
	public void clearData() {
		messages.clear();
	}

	@Override
	public int getCount() {
		return this.messages != null && this.messages.size() > 0 ? this.messages.size()
				: 0;
	}

	@Override
	public Message getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NoticHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notics, null);
			holder = new NoticHolder();

			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_notice_icon);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_notice_delete);
			holder.deleteLayout = convertView
					.findViewById(R.id.ll_item_notice_delete);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_item_notice_title);
			holder.infoText = (TextView) convertView
					.findViewById(R.id.tv_item_notice_info);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_item_notice_time);

			convertView.setTag(holder);
		} else {
			holder = (NoticHolder) convertView.getTag();
		}

		// Set on every bind because recycled rows keep the earlier choice. INVISIBLE keeps the
		// area's space in the layout, whereas GONE would remove it.
		if (needCloseBtn) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
		}

		Message message = this.messages.get(position);
		// Both branches set an icon, so a recycled row never keeps another message's read state.
		if (message.isRead()) {
			holder.statusIcon.setImageResource(R.drawable.msg_icon_read);
		} else {
			holder.statusIcon.setImageResource(R.drawable.msg_icon_unread);
		}

		// A new listener is made on every bind, so the one attached always carries the message and
		// position of the row currently shown.
		holder.deleteLayout.setOnClickListener(new NoticeReadClickListener(this, message, position));
		holder.titleText.setText(message.getType());
		holder.infoText.setText(message.getContent());
		holder.timeText.setText(TimeUtil.returnMMddTime(message.getCreateTime()));

		return convertView;
	}

	class NoticHolder {
		TextView titleText;
		TextView infoText;
		TextView timeText;
		ImageView statusIcon;
		ImageView deleteIcon;
		View deleteLayout;
	}

	/**
	 * The position must lie between 0 and getCount()-1, or getItem throws
	 * IndexOutOfBoundsException. The message object itself is changed and the list is redrawn.
	 */
	public void setMsgRead(int position) {
		getItem(position).setRead(true);
		notifyDataSetChanged();
	}
	
}
