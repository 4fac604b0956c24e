/*
 * Shows a worker's income records as list rows grouped under month headings. The record type picks
 * the amount's sign, its colour and what the contact line shows. addItemsAndNotify appends a page
 * of records and refreshAndNotify replaces them all, and both redraw the list. A heading appears
 * only where a row's month text differs from the row before it, so only neighbouring records of
 * the same month share one heading.
 */
package cn.fenlavex.fenlavex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.Achievements;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class MySalaryAdapter extends BaseAdapter {

	private List<Achievements> items = new ArrayList<Achievements>();
	private Context context;

	public MySalaryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends after the current records, so the month comparison in getView also runs across the
	 * join between the old and new records.
	 */
	public void addItemsAndNotify(List<Achievements> data) {
		this.items.addAll(data);
		this.notifyDataSetChanged();
	}

	public void refreshAndNotify(List<Achievements> data) {
		this.items.clear();
		this.items.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Achievements getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SalaryHolder holder;

		// A row is inflated and its views are cached in a holder on the tag only when there is no
		// recycled view to reuse.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_salary, null);
			holder = new SalaryHolder();

			holder.headerLayout = convertView
					.findViewById(R.id.rl_gone_title);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_list_title);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.tv_money_state);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (SalaryHolder) convertView.getTag();
		}

		Achievements achievements = this.items.get(position);

		// 显示收入明细标题
		if (position == 0) { // 第一个月预设显示标题
			// Row 0 has nothing before it to compare with, so it always shows its month heading.
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText((TimeUtil.returnMonthString(achievements
					.getRecordedDate()))
					+ "月");
		} else {
			// Compares the month strings TimeUtil gives for this record and the previous one. With
			// months 5, 5, 4, only rows 0 and 2 show a heading. Every branch sets the visibility,
			// because a recycled view keeps its old state.
			if (TimeUtil.returnMonthString(achievements.getRecordedDate())
					.equals(TimeUtil.returnMonthString(this.items
							.get(position - 1).getRecordedDate()))) {
				holder.headerLayout.setVisibility(View.GONE);
			} else {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText((TimeUtil.returnMonthString(achievements
						.getRecordedDate())) + "月");
			}
		}

		// 1、金额显示
		// 2、工人联系电话/提现状态
		// 3、日期

		if ("bonus".equals(achievements.getType())) { // 奖励--加号
			
			// The amount is in hundredths and is shown with the salary_detail_add format in
			// orange, so 5000 appears as 50 through that format. The phone line shows a fixed
			// bonus label instead of a contact.
			holder.amountText.setText(context.getString(
					R.string.salary_detail_add, NumberUtil.doubleToString(
							(achievements.getAmount() / 100.0), null)));
			holder.amountText
			.setTextColor(context.getResources().getColor(R.color.orange_color));
			holder.phoneText.setText(context.getString(R.string.bouns_name));
			holder.phoneText.setVisibility(View.VISIBLE);
		} else if ("earned".equals(achievements.getType())) { // 工资结算--加号
			holder.amountText.setText(context.getString(
					R.string.salary_detail_add, NumberUtil.doubleToString(
							(achievements.getAmount() / 100.0), null)));
			holder.amountText
					.setTextColor(context.getResources().getColor(R.color.orange_color));
			// Earned records use the same plus format and colour as bonuses, but show the
			// formatted contact phone.
			holder.phoneText
					.setText(Tool.formatPhone(achievements.getContact()));
			holder.phoneText.setVisibility(View.VISIBLE);
		} else if ("withdraw".equals(achievements.getType())) { // 提现-正负；
			// Withdrawals hide the contact line. A negative amount such as -2000 prints as -20 in
			// blue with no added format, while zero or a positive amount uses the plus format in
			// orange.
			holder.phoneText.setVisibility(View.GONE);
			if (achievements.getAmount() < 0) { // 负号
				holder.amountText.setText(NumberUtil
						.doubleToString((achievements.getAmount() / 100.0),
								null));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.add_service_bg_blue));
			} else { // 正号
				holder.amountText.setText(context.getString(
						R.string.salary_detail_add, NumberUtil
								.doubleToString((achievements.getAmount() / 100.0),
										null)));
				holder.amountText.setTextColor(context.getResources().getColor(R.color.orange_color));
			}
		} else if ("pre_earned".equals(achievements.getType())
				 ||"refund".equals(achievements.getType())
				) { // 预结算、退款
			// Pre-settlement and refund records use grey text and print the amount as it is, with
			// no plus format, then show the contact phone.
			holder.amountText.setTextColor(context.getResources().getColor(R.color.txt_color_555555));
			holder.amountText.setText(NumberUtil
					.doubleToString((achievements.getAmount() / 100.0),
							null));
			holder.phoneText
			.setText(Tool.formatPhone(achievements.getContact()));
			holder.phoneText.setVisibility(View.VISIBLE);
	}
		
		// A type that matches none of the branches leaves the amount text, its colour and the
		// phone line as the recycled view last had them. The date and comment below are set for
		// every row.
		holder.timeText.setText(TimeUtil.parseTime(TimeUtil.dateFormatDate2,
				achievements.getRecordedDate()));

		// The record's comment goes into the view whose id is tv_money_state.
		holder.stateText.setText(achievements.getComment());

		return convertView;
	}

	class SalaryHolder {

		/**
		 * The month heading container, switched between VISIBLE and GONE for each row.
		 */
		View headerLayout;
		TextView titleText;
		TextView amountText;
		TextView phoneText;
		TextView stateText;
		TextView timeText;

	}

}
