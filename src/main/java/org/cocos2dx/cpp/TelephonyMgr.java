/*
 * Reads the SIM's IMSI from the telephony service and maps its first five digits, the country and
 * network code, to a carrier number from 0 to 3.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyMgr {

	// 获得SIM卡的IMSI, 无卡时为 null
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	// IMSI 前五位 (MCC+MNC): 1 移动, 2 联通, 3 电信, 0 其他
	public static int getOperator(String imsi) {
		// Null or fewer than five characters gives the empty string, which no case matches, so the
		// result is 0.
		String mccMnc = imsi == null || imsi.length() < 5 ? "" : imsi.substring(0, 5);
		switch (mccMnc) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return 1;
		case "46001": case "46006": case "46009":
			return 2;
		case "46003": case "46005": case "46011":
			return 3;
		default:
			return 0;
		}
	}
}
