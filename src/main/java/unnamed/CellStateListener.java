package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.loc.bf;
import com.loc.bw;

/**
 * 基站状态观察
 * 
 */

public class CellStateListener extends PhoneStateListener {
	
	final bf owner;

    public CellStateListener(bf bf) {
		owner = bf;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		try {
	        if(owner.a(location))
	            bf.a(owner, location);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		try {
			//获取信号强度
			int ss = -113;	
			switch (bf.a(owner)) {
			case TelephonyManager.PHONE_TYPE_GSM:
				ss = bw.a(asu);
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				ss = bw.a(asu);
				break;
			}
			bf.a(owner, ss);
		} catch (Throwable t) {
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		if (signalStrength != null) {
		    //获取信号强度
			try {
				int ss = -113;	
				switch (bf.a(owner)) {
				case TelephonyManager.PHONE_TYPE_GSM:
					ss = bw.a(signalStrength.getGsmSignalStrength());
					break;
				case TelephonyManager.PHONE_TYPE_CDMA:
					ss = signalStrength.getCdmaDbm();
					break;
				}
				bf.a(owner, ss);
			} catch (Throwable t) {
			}
		}
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		try {
			switch (serviceState.getState()) {
			case ServiceState.STATE_IN_SERVICE:
				// 服务可用
				bf.c(owner);
				break;
			case ServiceState.STATE_OUT_OF_SERVICE:
				bf.b(owner);
				break;
			case ServiceState.STATE_EMERGENCY_ONLY:
				break;
			case ServiceState.STATE_POWER_OFF:
				break;
			default:
				break;
			}
		} catch (Throwable t) {
		}
	}
}
