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

	int presetIndex = -1;
	boolean hasPresetHour;
	boolean hasPresetMinute = false;
	/**
	 * 滚轮显示的item个数
	 */
	private static final int visibleItemCount = 7;

	/**
	 * 省滚轮
	 */
	private WheelView provinceWheel;

	/**
	 * 市滚轮
	 */
	private WheelView cityWheel;

	/**
	 * 区（县）滚轮
	 */
	private WheelView districtWheel;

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
		provinceWheel = (WheelView) view.findViewById(R.id.id_province); // id_province
		cityWheel = (WheelView) view.findViewById(R.id.id_city); // id_city
		districtWheel = (WheelView) view.findViewById(R.id.id_district); // id_district
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
		cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current labels but leaves the dialog open. The listener must be set
				// before the user can press confirm.
				timeDialogClickListener.confirm(
						timePickerData.mCurrentProviceName,
						timePickerData.mCurrentCityName,
						timePickerData.mCurrentDistrictName);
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
		timePickerData.initProvinceDatas(context);
		// The day wheel needs its adapter before updateCity reads its current item.
		provinceWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(
						context, timePickerData.mProvinceDatas));
		// 设置可见条目数量
		provinceWheel.setVisibleItems(visibleItemCount);
		cityWheel.setVisibleItems(visibleItemCount);
		districtWheel.setVisibleItems(visibleItemCount);
		// Fills the hour wheel, then the minute wheel, in that order. Minute data depends on the
		// hourModels that getCitys sets.
		updateCity();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateDistrict() {
		int index = cityWheel.getCurrentItem();
		// 获取镇的数据
		String[] districts = timePickerData.getDistrictDatas(index);
		// 判断当前是否有时间
		if (timePickerData.hourModels.size() > 0) { // 当前有可选小时时
			timePickerData.mCurrentCityName = timePickerData.hourModels
					.get(index).getName();
			// This second call refreshes mDistrictDatas and mDistrictCodeDatas so that index 0 of
			// both refers to the minute list just shown.
			if (timePickerData.getDistrictDatas(index).length > 0) {
				timePickerData.mCurrentDistrictName = timePickerData.mDistrictDatas[0];
				timePickerData.mCurrentZipCode = timePickerData.mDistrictCodeDatas[0];
			} else {
				timePickerData.mCurrentDistrictName = "";
				timePickerData.mCurrentZipCode = timePickerData.hourModels.get(
						index).getCode();
			}

		} else {

			// With no hours, the code falls back to the day's code.
			timePickerData.mCurrentCityName = "";
			timePickerData.mCurrentDistrictName = "";
			timePickerData.mCurrentZipCode = timePickerData.dayModels.get(
					provinceWheel.getCurrentItem()).getCode();
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
				districts));
		// The preset minute is only looked for when the preset hour was found. Otherwise, or with
		// no match, the first minute is selected.
		if (hasPresetHour) {
			// 设置镇的默认选中项
			for (int i = 0; i < districts.length; i++) {
				if (BaseApplication.getInstance().selectMinute
						.equals(districts[i])) {
					districtWheel.setCurrentItem(i);
					hasPresetMinute = true;
					break;
				}
			}
		}
		if (!hasPresetMinute) {
			districtWheel.setCurrentItem(0);
		}

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCity() {
		int index = provinceWheel.getCurrentItem();
		String[] provinceDatas = timePickerData.mProvinceDatas;
		timePickerData.mCurrentProviceName = timePickerData.mProvinceDatas[index];
		String[] cities = timePickerData.getCitys(index);
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// A presetIndex of -1 means no preset. A value of 0 matches the preset hour against
		// today's shifted labels. Any other day matches against hourArr, whose positions equal
		// hourList's wheel positions.
		if (presetIndex != -1) {
			if (presetIndex == 0) {
				// 设置小时的默认选中项
				for (int i = 0; i < cities.length; i++) {
					if (BaseApplication.getInstance().selectHour
							.equals(cities[i])) {
						cityWheel.setCurrentItem(i);
						hasPresetHour = true;
						break;
					}
				}
				if (!hasPresetHour) {
					cityWheel.setCurrentItem(0);
				}
			} else {
				// 设置小时的默认选中项
				for (int i = 0; i < TimePickerData.hourArr.length; i++) {
					if (BaseApplication.getInstance().selectHour
							.equals(TimePickerData.hourArr[i])) {
						cityWheel.setCurrentItem(i);
						hasPresetHour = true;
						break;
					}
				}
				if (!hasPresetHour) {
					cityWheel.setCurrentItem(0);
				}
			}
		} else {
			cityWheel.setCurrentItem(0);
		}
		updateDistrict();

	}

	public void showTimeDialog() {
		timeSelectDialog.show();
	}

	public void dismissAddressDialog() {
		timeSelectDialog.dismiss();
	}

	public interface TimeDialogClickListener {
		public void confirm(String dayName, String hourName, String minuteName);
	}

	public void setTimeDialogClickListener(
			TimeDialogClickListener timeDialogClickListener) {
		this.timeDialogClickListener = timeDialogClickListener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			// The first change after loading keeps the presets. Later user changes drop them so
			// the wheels fall back to item 0.
			if (!initialLoad) {
				presetIndex = -1;
			}
			initialLoad = false;
			updateCity();
		} else if (wheel == cityWheel) {
			if (!initialLoad) {
				hasPresetHour = false;
				hasPresetMinute = false;
			}
			initialLoad = false;
			updateDistrict();
		} else if (wheel == districtWheel) {
			initialLoad = false;
			// This refreshes the minute arrays for the current hour before indexing both by
			// newValue.
			timePickerData.mCurrentDistrictName = timePickerData
					.getDistrictDatas(cityWheel.getCurrentItem())[newValue];
			timePickerData.mCurrentZipCode = timePickerData.mDistrictCodeDatas[newValue];
		}

	}
}
