/*
 * Shows a dialog with three linked wheels for picking a day, an hour and a minute, backed by a
 * TimePickerData instance. A change on the day wheel refills the hour wheel, which in turn refills
 * the minute wheel, and each step writes the chosen labels into the data object's mCurrent*
 * fields. Confirm passes those day, hour and minute names to the registered listener, and cancel
 * dismisses the dialog. Hour and minute labels stored in BaseApplication are preselected on first
 * load through presetIndex and the hasPreset flags.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.view.wheelview.ArrayWheelAdapter;
import cn.fenlavex.fenlavex.worker.view.wheelview.OnWheelChangedListener;
import cn.fenlavex.fenlavex.worker.view.wheelview.WheelView;

public class TimePickerView implements OnWheelChangedListener {

	private Context context;

	/**
	 * -1 means no preset; 0 means today's hour labels are searched for the preset hour, and any
	 * other value means hourArr is searched.
	 */
	int presetIndex = -1;
	/**
	 * Set once the preset hour is found on the hour wheel; updateMinutes looks for a preset minute
	 * only while this is true.
	 */
	boolean hasPresetHour;
	boolean hasPresetMinute = false;
	/**
	 * 滚轮显示的item个数
	 */
	private static final int visibleItemCount = 7;

	/**
	 * 省滚轮
	 */
	private WheelView dayWheel;

	/**
	 * 市滚轮
	 */
	private WheelView hourWheel;

	/**
	 * 区（县）滚轮
	 */
	private WheelView minuteWheel;

	/**
	 * 确定按钮
	 */
	private TextView confirmButton;

	/**
	 * 取消按钮
	 */
	private TextView cancelButton;

	private TimeSelectDialog timeSelectDialog;

	private TimePickerData timePickerData;

	private TimeDialogClickListener timeDialogClickListener;

	/**
	 * 是否为首次载入
	 */
	boolean initialLoad = true;

	/**
	 * The views must exist before initData, which attaches adapters to the wheels.
	 */
	public TimePickerView(Context context) {
		super();
		this.context = context;
		initViews();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.time_selector_layout, null);
		timeSelectDialog = new TimeSelectDialog(context, view);
		dayWheel = (WheelView) view.findViewById(R.id.id_province); // id_province
		hourWheel = (WheelView) view.findViewById(R.id.id_city); // id_city
		minuteWheel = (WheelView) view.findViewById(R.id.id_district); // id_district
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
		cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
		dayWheel.addChangingListener(this);
		hourWheel.addChangingListener(this);
		minuteWheel.addChangingListener(this);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setTimeDialogClickListener has to be called before the user confirms, because
				// the listener is called without a check; the dialog stays open here, so the
				// listener decides whether to dismiss it.
				timeDialogClickListener.confirm(
						timePickerData.mCurrentDayName,
						timePickerData.mCurrentHourName,
						timePickerData.mCurrentMinuteName);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeSelectDialog.dismiss();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		TimeUtil.getDateLong(0);
		TimeUtil.getDateLong(1);
		TimeUtil.getDateLong(2);

		timePickerData = new TimePickerData();
		timePickerData.initDayDatas(context);
		// The day wheel needs its adapter before updateHours reads its current item.
		dayWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(
						context, timePickerData.mDayDatas));
		// 设置可见条目数量
		dayWheel.setVisibleItems(visibleItemCount);
		hourWheel.setVisibleItems(visibleItemCount);
		minuteWheel.setVisibleItems(visibleItemCount);
		// Fills the hour wheel, then the minute wheel, in that order. Minute data depends on the
		// hourModels that getHourDatas sets.
		updateHours();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateMinutes() {
		// Uses the hour wheel position as an index into the hours stored by the last getHourDatas
		// call.
		int index = hourWheel.getCurrentItem();
		// 获取镇的数据
		String[] minutes = timePickerData.getMinuteDatas(index);
		// 判断当前是否有时间
		if (timePickerData.hourModels.size() > 0) { // 当前有可选小时时
			timePickerData.mCurrentHourName = timePickerData.hourModels
					.get(index).getName();
			// This second call refreshes mMinuteDatas and mMinuteCodeDatas so that index 0 of
			// both refers to the minute list just shown.
			if (timePickerData.getMinuteDatas(index).length > 0) {
				timePickerData.mCurrentMinuteName = timePickerData.mMinuteDatas[0];
				timePickerData.mCurrentMinuteCode = timePickerData.mMinuteCodeDatas[0];
			} else {
				timePickerData.mCurrentMinuteName = "";
				timePickerData.mCurrentMinuteCode = timePickerData.hourModels.get(
						index).getCode();
			}

		} else {

			// With no hours, the selection falls back to blank names, and the day's code is used
			// as the minute code.
			timePickerData.mCurrentHourName = "";
			timePickerData.mCurrentMinuteName = "";
			timePickerData.mCurrentMinuteCode = timePickerData.dayModels.get(
					dayWheel.getCurrentItem()).getCode();
		}
		// minutes comes from the first getMinuteDatas call and holds the same labels as the
		// refreshed mMinuteDatas.
		minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
				minutes));
		if (hasPresetHour) {
			// 设置镇的默认选中项
			for (int i = 0; i < minutes.length; i++) {
				// Example: with 30分 stored in selectMinute and a 12点 hour that offers 00分 and 30分,
				// position 1 is selected; with no match the wheel is set to 0 below.
				if (BaseApplication.getInstance().selectMinute
						.equals(minutes[i])) {
					minuteWheel.setCurrentItem(i);
					hasPresetMinute = true;
					break;
				}
			}
		}
		// hasPresetMinute stays true after an earlier match until a later hour change resets it in
		// onChanged.
		if (!hasPresetMinute) {
			minuteWheel.setCurrentItem(0);
		}

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateHours() {
		// Starts the cascade: reads the day position, stores its label and refills the hour wheel
		// before updateMinutes runs.
		int index = dayWheel.getCurrentItem();
		timePickerData.mCurrentDayName = timePickerData.mDayDatas[index];
		String[] hours = timePickerData.getHourDatas(index);
		hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, hours));
		if (presetIndex != -1) {
			if (presetIndex == 0) {
				// 设置小时的默认选中项
				for (int i = 0; i < hours.length; i++) {
					if (BaseApplication.getInstance().selectHour
							.equals(hours[i])) {
						hourWheel.setCurrentItem(i);
						hasPresetHour = true;
						break;
					}
				}
				if (!hasPresetHour) {
					hourWheel.setCurrentItem(0);
				}
			} else {
				// 设置小时的默认选中项
				for (int i = 0; i < TimePickerData.hourArr.length; i++) {
					if (BaseApplication.getInstance().selectHour
							.equals(TimePickerData.hourArr[i])) {
						hourWheel.setCurrentItem(i);
						hasPresetHour = true;
						break;
					}
				}
				if (!hasPresetHour) {
					hourWheel.setCurrentItem(0);
				}
			}
		} else {
			// With no preset, the hour wheel starts at its first entry, which for today is 尽快 or
			// 已过时.
			hourWheel.setCurrentItem(0);
		}
		updateMinutes();

	}

	public void showTimeDialog() {
		timeSelectDialog.show();
	}

	public void dismissTimeDialog() {
		timeSelectDialog.dismiss();
	}

	/**
	 * Receives the labels, not the codes, of the current day, hour and minute; hour and minute are
	 * empty strings when the day has no hours.
	 */
	public interface TimeDialogClickListener {
		public void confirm(String dayName, String hourName, String minuteName);
	}

	public void setTimeDialogClickListener(
			TimeDialogClickListener timeDialogClickListener) {
		this.timeDialogClickListener = timeDialogClickListener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The first change on any wheel keeps the preset flags; each later change on the day or
		// hour wheel clears them, so the user's own choice is not overridden.
		if (wheel == dayWheel) {
			if (!initialLoad) {
				presetIndex = -1;
			}
			initialLoad = false;
			updateHours();
		} else if (wheel == hourWheel) {
			if (!initialLoad) {
				hasPresetHour = false;
				hasPresetMinute = false;
			}
			initialLoad = false;
			updateMinutes();
		} else if (wheel == minuteWheel) {
			initialLoad = false;
			// Re-reads the minute labels for the current hour because newValue indexes that list;
			// the code array is refreshed by the same call.
			timePickerData.mCurrentMinuteName = timePickerData
					.getMinuteDatas(hourWheel.getCurrentItem())[newValue];
			timePickerData.mCurrentMinuteCode = timePickerData.mMinuteCodeDatas[newValue];
		}

	}
}
