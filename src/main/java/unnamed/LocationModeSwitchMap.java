/*
 * Maps each AMapLocationMode ordinal to a fixed number from 1 to 3 for use in a switch. Modes not
 * listed keep the default value 0.
 */
package unnamed;

import com.amap.api.location.AMapLocationClientOption;

/**
 * 定位模式到 switch 分支序号的映射
 * 
 */

public class LocationModeSwitchMap {
	
	public static final int[] MODE_SWITCH_MAP = new int[AMapLocationClientOption.AMapLocationMode.values().length];

	static {
		// Each entry is guarded on its own, so a constant missing at run time leaves only its slot
		// at 0.
		try {
			MODE_SWITCH_MAP[AMapLocationClientOption.AMapLocationMode.Battery_Saving.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			MODE_SWITCH_MAP[AMapLocationClientOption.AMapLocationMode.Device_Sensors.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			MODE_SWITCH_MAP[AMapLocationClientOption.AMapLocationMode.Hight_Accuracy.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
