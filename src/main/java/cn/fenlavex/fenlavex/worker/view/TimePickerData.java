/*
 * Builds the data behind a three-wheel day, hour and minute picker for booking a time. The
 * constructor fills shared label lists from the server clock, and getData turns them into a tree
 * of DayModel, HourModel and MinuteModel objects. initDayDatas stores that tree and the day
 * labels. getHourDatas then stores one day's hours in hourModels, and getMinuteDatas reads that
 * same field, so callers must call them in that order. The mCurrent* fields hold the current
 * selection and are also written by the picker view.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.DayModel;
import cn.fenlavex.fenlavex.worker.model.HourModel;
import cn.fenlavex.fenlavex.worker.model.MinuteModel;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a three-level day, hour and minute tree for the picker wheels.
 */
public class TimePickerData {

	public String[] mDayDatas;
	public String[] mMinuteDatas;
	public String[] mMinuteCodeDatas;
	public String[] mHourDatas;
	/**
	 * These lists are static, so each new instance rebuilds them in its constructor, and every
	 * instance sees the latest lists.
	 */
	public static ArrayList<String> dayList;
	public static ArrayList<String> hourList;
	public static ArrayList<String> nowHourList;
	public static ArrayList<String> minuteList;
	/**
	 * Holds the same thirteen labels, 8点 through 20点, that initTimeLists puts in hourList, so an
	 * index here matches a position on a non-today hour wheel.
	 */
	public static final String[] hourArr = new String[] { "8点", "9点", "10点", "11点",
			"12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点" };
	protected String mCurrentMinuteCode = "";
	/**
	 * Service length in hours; today's earliest whole-hour label is the current hour plus this
	 * value.
	 */
	private int serviceHours = 2;// 服务时长
	/**
	 * Set when the current minute is 0 to 30, so the first bookable slot today is on the half
	 * hour; getData clears it once it has used it.
	 */
	private boolean nowHalfHourPending = false; // 是否增加半
	protected String mCurrentDayName;
	protected String mCurrentHourName;
	protected String mCurrentMinuteName = "";

	/**
	 * Tree built by getData: index 0 is today, 1 tomorrow, 2 the day after.
	 */
	public List<DayModel> dayModels = null;

	/**
	 * Hours of the day last chosen through getHourDatas; getMinuteDatas indexes into this list.
	 */
	List<HourModel> hourModels = null;

	List<MinuteModel> minuteModels = null;

	public TimePickerData() {
		initTimeLists();
	}

	private void initTimeLists() {
		dayList = new ArrayList<String>();
		dayList.add("今天");
		dayList.add("明天");
		dayList.add("后天");
		minuteList = new ArrayList<String>();
		minuteList.add("00分");
		nowHourList = new ArrayList<String>();
		if (BaseApplication.getInstance().getInitDataCache() != null) {
			// Gives 120 / 60 = 2, the same as the default.
			serviceHours = Integer.parseInt("120") / 60;
		}
		// 计算当前小时
		String time = TimeUtil.getHourMinute(BaseApplication.getServerTime());
		String[] timeArr = time.split(":");
		if ("0".equals(timeArr[0])) {
			timeArr[0].replace("0", "");
		}
		int nowHour = Integer.parseInt(timeArr[0]);
		// 半点逻辑
		if (Integer.parseInt(timeArr[1]) > 30) {
			nowHour += 1;
		} else if (Integer.parseInt(timeArr[1]) >= 0
				&& Integer.parseInt(timeArr[1]) <= 30) {
			nowHalfHourPending = true;
		}
		// 超过18点按20点处理；18点至18点半时最早可约20点半，已晚于20点，也按20点处理
		nowHour = nowHour > 18 || (nowHour == 18 && nowHalfHourPending) ? 20 : nowHour;
		if (8 <= nowHour && nowHour <= 20) {
			// Example at 10:15: nowHour is 10 and the flag is set, so i runs 0 to 10, giving 尽快
			// and then 12点 through 20点, since i = 1 gives 2 + 10 + 0 = 12 and labels past 20 are
			// dropped. At 10:45 nowHour becomes 11 and the list is 尽快, then 13点 through 20点.
			for (int i = 0; i <= 20 - nowHour; i++) {
				if (i == 0) {
					nowHourList.add("尽快");
				} else {
					if (serviceHours + nowHour + i - 1 <= 20) {
						nowHourList.add(serviceHours + nowHour + i - 1 + "点");
					}
				}
			}
		} else {
			// Outside the 8 to 20 range, e.g. at 6:10 where nowHour is 6, today offers only this
			// single label.
			nowHourList.add("已过时");
		}
		// The other days offer every hour from 8点 to 20点, thirteen entries.
		hourList = new ArrayList<String>();
		for (int i = 0; i <= 12; i++) {
			hourList.add((8 + i) + "点");
		}
	}

	/**
	 * Builds the tree with getData, seeds the current selection from it and fills mDayDatas with
	 * the day labels; any error is only printed, so the fields keep whatever was set before it.
	 */
	public void initDayDatas(Context context) {
		try {
			dayModels = getData(context);
			if (dayModels != null && !dayModels.isEmpty()) {
				mCurrentDayName = dayModels.get(1).getName();
				hourModels = dayModels.get(0).getHourList();
				if (hourModels != null && !hourModels.isEmpty()) {
					mCurrentHourName = hourModels.get(0).getName();
					minuteModels = hourModels.get(0).getMinuteList();
					if (minuteModels != null && minuteModels.size() > 0) {
						mCurrentMinuteName = minuteModels.get(0).getName();
						mCurrentMinuteCode = minuteModels.get(0).getCode();
					}
				}
			}
			mDayDatas = new String[dayModels.size()];
			for (int i = 0; i < dayModels.size(); i++) {
				Log.e("initDayDatas", i + ":" + dayModels.get(i).getName());
				// 遍历所有省的数据
				mDayDatas[i] = dayModels.get(i).getName();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据当前的省，更新市Wheel的数据
	 */
	public String[] getHourDatas(int index) {
		// Replaces hourModels with the chosen day's hours. getMinuteDatas reads this, so call
		// this method first.
		hourModels = dayModels.get(index).getHourList();
		mHourDatas = new String[hourModels.size()];
		if (hourModels != null) {
			for (int i = 0; i < hourModels.size(); i++) {
				// 遍历省下面的所有市的数据
				mHourDatas[i] = hourModels.get(i).getName();
			}
		} else {
			mHourDatas = new String[] { "" };
		}
		return mHourDatas;
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	public String[] getMinuteDatas(int i) {
		// Expects getHourDatas to have set hourModels; i is the hour wheel position within that
		// day. With no hours, the label array becomes a single empty string and the code array
		// keeps its previous contents.
		if (hourModels.size() > 0) {
			minuteModels = hourModels.get(i).getMinuteList();
			mMinuteDatas = new String[minuteModels.size()];
			mMinuteCodeDatas = new String[minuteModels.size()];
		} else {
			minuteModels = null;
		}
		if (minuteModels != null) {
			for (int j = 0; j < minuteModels.size(); j++) {
				// 遍历市下面所有区/县的数据
				mMinuteDatas[j] = minuteModels.get(j).getName();
				mMinuteCodeDatas[j] = minuteModels.get(j).getCode();
			}
		} else {
			mMinuteDatas = new String[] { "" };
		}
		return mMinuteDatas;
	}

	/**
	 * Builds one DayModel per dayList entry, coded by its index. Today's hours come from
	 * nowHourList and the other days' from hourList, and each hour gets its own minute list; the
	 * context parameter is not read.
	 */
	public List<DayModel> getData(Context context) {
		List<DayModel> list = new ArrayList<DayModel>();
		DayModel dayModel;

		HourModel hourModel = null;
		for (int i = 0; i < dayList.size(); i++) {
			dayModel = new DayModel();
			dayModel.setName(dayList.get(i));
			dayModel.setCode(i + "");

			List<HourModel> tmpHoursList = new ArrayList<HourModel>();
			if (i == 0) {
				for (int j = 0; j < nowHourList.size(); j++) {
					hourModel = new HourModel();
					hourModel.setName(nowHourList.get(j));
					hourModel.setCode(j + "");

					List<MinuteModel> minuteModelList = new ArrayList<MinuteModel>();
					// minuteList holds only 00分, so this loop runs once with k = 0, and every
					// minute code set here is 0 whether the label is 00分 or 30分.
					for (int k = 0; k < minuteList.size(); k++) {
						MinuteModel minModel = new MinuteModel();
						MinuteModel tailModel = new MinuteModel();
						// The 尽快 or 已过时 entry gets one minute with an empty name and no code.
						if (j == 0) {
							minModel.setName("");
							minuteModelList.add(minModel);
						} else {
							// When today has more than one entry the last one is 20点, which closes
							// the day, so it gets only 00分.
							if (j == nowHourList.size() - 1) {
								minModel.setName(minuteList.get(k));
								minModel.setCode(k + "");
								minuteModelList.add(minModel);
							} else {
								// The first middle hour reached while the flag is set gets 30分
								// alone, and the flag is cleared, so later hours, and any later
								// getData call, get 00分 and 30分.
								if (nowHalfHourPending) {
									nowHalfHourPending = false;
									tailModel.setName("30分");
									tailModel.setCode(k + "");
									minuteModelList.add(tailModel);
								} else {
									minModel.setName(minuteList.get(k));
									minModel.setCode(k + "");
									tailModel.setName("30分");
									tailModel.setCode(k + "");

									minuteModelList.add(minModel);
									minuteModelList.add(tailModel);
								}
							}
						}
					}
					hourModel.setMinuteList(minuteModelList);
					tmpHoursList.add(hourModel);
				}
			} else {
				for (int j = 0; j < hourList.size(); j++) {
					hourModel = new HourModel();
					hourModel.setName(hourList.get(j));
					hourModel.setCode(j + "");

					List<MinuteModel> minuteModelList = new ArrayList<MinuteModel>();
					for (int k = 0; k < minuteList.size(); k++) {
						MinuteModel minModel = new MinuteModel();
						MinuteModel tailModel = new MinuteModel();
						// 20点 gets only 00分; each earlier hour gets 00分 and then 30分.
						if (j == hourList.size() - 1) {
							minModel.setName(minuteList.get(k));
							minModel.setCode(k + "");
							minuteModelList.add(minModel);
						} else {
							minModel.setName(minuteList.get(k));
							minModel.setCode(k + "");
							minuteModelList.add(minModel);
							tailModel.setName("30分");
							tailModel.setCode(k + "");
							minuteModelList.add(tailModel);
						}
					}
					hourModel.setMinuteList(minuteModelList);
					tmpHoursList.add(hourModel);
				}
			}
			dayModel.setHourList(tmpHoursList);
			list.add(dayModel);
		}
		return list;
	}
}
