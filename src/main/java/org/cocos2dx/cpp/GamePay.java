/*
 * Connects the game to the Egame pay SDK and reports device details. The static entry points
 * doBilling, exitGame and moreGame post a message code to the shared handler. The handler turns
 * code 100 into the SDK exit dialog, 101 into a toast and 8000 into the more-games page. Any other
 * code becomes a pay request, and a successful payment queues the native getPayAward callback on
 * the GL thread. Every method relies on the static context, which init or setContext must set
 * first; the SDK calls cast it to Activity, and only setContext fills the alias map index.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GamePay {

	private static final String CODE_VERSION = "V2.0.0";

	/**
	 * Created on first call to getBillingManager and then reused.
	 */
	private static GamePay billingManager = null;
	/**
	 * Shared by all static methods and replaced by each call to setContext or init.
	 */
	private static Context context = null;
	public static final int START_PAY = 10000;

	private static String payType = null;

	/**
	 * Holds the last id passed to doBilling, or -100 if doBilling has not been called.
	 */
	public static int payTag = -100;

	/**
	 * Maps pay ids 1 to 10 to aliases TOOL1 to TOOL10. Calling it again rewrites the same keys.
	 */
	public void setContext(Context _context) {
		context = _context;
		index.put(1, "TOOL1");
		index.put(2, "TOOL2");
		index.put(3, "TOOL3");
		index.put(4, "TOOL4");
		index.put(5, "TOOL5");
		index.put(6, "TOOL6");
		index.put(7, "TOOL7");
		index.put(8, "TOOL8");
		index.put(9, "TOOL9");
		index.put(10, "TOOL10");

	}

	private GamePay() {
	}

	public static GamePay getBillingManager() {
		if (billingManager == null) {
			billingManager = new GamePay();
		}
		return billingManager;
	}

	/**
	 * A context that is not an Activity makes the cast throw ClassCastException.
	 */
	public void init(Context _context) {
		context = _context;
		EgamePay.init((Activity) context);
		Log.w(" SDK----->", "init");
	}

	public void doPause() {
	}

	public void doResume() {
	}

	public static void exitGame() {
		handler.sendEmptyMessage(100);
	}

	/**
	 * Only the back key is consumed and opens the exit dialog. Other keys return false so the
	 * caller can handle them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			exitGame();
		}
		return ret;
	}

	/**
	 * The id doubles as the message code, so 100, 101 and 8000 reach those cases instead of
	 * paying. For example, doBilling(3) falls to the default case and pays with alias TOOL3.
	 */
	public static void doBilling(int id) {
		payTag = id;
		Log.e("dobilling------------->", payTag + "");
		handler.sendEmptyMessage(id);// 支付接口
	}
	public static native void  getPayAward (int payid);

	/**
	 * payid is final so the success callback can pass it to getPayAward.
	 */
	private static void Pay(final int payid, HashMap<String, String> payParams)

	{

		EgamePay.pay((Activity) context, payParams, new EgamePayListener() {

			@Override
			public void paySuccess(Map<String, String> params) {
				showText("支付成功");
				// Runs the native award for the paid id on the cocos2d-x GL thread.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						getPayAward (payid);
					}
								});
								

						}

						@Override
						public void payFailed(Map<String, String> params,
								int errorInt) {
							// The toast shows the alias from the request params and the SDK error
							// code.
							showText("道具"	+ params.get("toolsAlias") + "支付失败"
									+ " 错误代码:" + errorInt);


						}

						@Override
						public void payCancel(Map<String, String> params) {
							showText("道具"+  params.get("toolsAlias") + "支付取消");
							
							}

					});
		}

	public static boolean isMusic() {

		return true;

	}

	public static void moreGame() {
Log.i("-------------------", "-------------------------1");
				handler.sendEmptyMessage(8000);
			}

	/**
	 * Built at class initialisation with the default constructor, so it runs on the looper of the
	 * thread that first loads GamePay. Toasts and SDK UI calls run there.
	 */
	static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Log.w("existGame------------------->existGame", "ExistGame");
				// 点击退出
				existFunction();
				break;
			case 101:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 8000:
				EgamePay.moreGame((Activity) context);
				break;
			
			// Any other code is a pay request for that id. An id with no entry in index gives a
			// null alias.
			default:/* 点击支付 */
				HashMap<String, String> payParams = new HashMap<String, String>();

				payParams.put("toolsAlias",
						index.get(msg.what));
				// Asks the SDK to use SMS as the preferred pay method.
				payParams.put("priority", "sms");
				Pay(msg.what, payParams);
				break;
			}
		}
	};

	// 检查ImsI 并返回运营商

	public static int getOperator() {

		String imsi = TelephonyMgr.getIMSI(context);
		return TelephonyMgr.getOperator(imsi);

	}

	public static void existFunction() {
		// Confirming ends the process with System.exit(0). Cancelling does nothing, so the game
		// continues.
		EgamePay.exit((Activity) context, new EgameExitListener() {

			@Override
			public void exit() {
				System.exit(0);

			}
			@Override
			public void cancel() {

			}
		});
	}

	// 显示文本内容
	static void showText(String text) {
		// Posting code 101 shows the toast on the handler thread, so SDK callbacks on other
		// threads can call this.
		handler.obtainMessage(101, text).sendToTarget();

	}

	// 获得手机型号
	public static String getOsModel() {
		String model = Build.MODEL;
		// A null or blank model name becomes "ZSXX".
		if (model == null || model.trim().length() <= 0) {
			model = "ZSXX";

		}
		return model;

	}

	// 获得Imsi----
	public static long getImsi() {
		TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 无卡或无 IMSI 时为 0
		String imsi = null != tm ? tm.getSubscriberId() : null;
		if (null != imsi) {
			// An IMSI that is not numeric makes parseLong throw NumberFormatException.
			return Long.parseLong(imsi);

		} else {
			return 0;

		}
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager gives a fixed 15-digit string. Otherwise the result is
		// whatever getDeviceId returns, which can be null.
		if (null != tm) {
			return tm.getDeviceId();

		} else {
			return "123456789123456";

		}
	}

	/**
	 * Like islinqu and isExitandBuy, this returns a constant.
	 */
	public static boolean isPayShow() {
		return false;
	}

	public static boolean isExitandBuy() {

		return  false;
	}

	public static boolean islinqu() {
		return false;
	}

	/**
	 * This and the three ad methods below only print or log.
	 */
	public static void popWindowsId(int id) {
       System.out.println("popid = "+id);
	}

	public static void showInterstitialAferPauseOrPayOrExist() {
		Log.i("interstitialAdActivity", "interstitialAdActivity.loadAd()");

	}

	public static void afterWinOrLoseUseBanner() {

		Log.i("bannerActivity", "bannerActivity.loadBannerAd()");
	}

	public static void afterContinueOrAgainDestroyedBanner() {

		Log.i("bannerActivityonDestroy", "bannerActivity.onDestroy()");
	}

	// 获得设备的唯一id
	public static String getSZ() {
		// Hashes the IMEI joined to the Bluetooth MAC, or to "" when there is no adapter, with
		// MD5. A null IMEI adds the text "null".
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String m_szImei = tm.getDeviceId();
		BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String m_szBTMAC = null != m_BluetoothAdapter ? m_BluetoothAdapter.getAddress() : "";
		String m_szLongID = m_szImei + m_szBTMAC;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		byte[] p_md5Data = m.digest();
		String m_szUniqueID = "";
		for (int i = 0; i < p_md5Data.length; i++) {

			// Masks the signed byte to 0..255. Byte -1 gives 255 and "ff". Byte 10 is at most 15,
			// so it is padded to "0a". The 16 bytes become 32 hex digits.
			int b = (0xFF & p_md5Data[i]);

			if (b <= 0xF)
				m_szUniqueID += "0";
			m_szUniqueID += Integer.toHexString(b);

		}

		m_szUniqueID = m_szUniqueID.toUpperCase();
		return m_szUniqueID;

	}

	public static native String getMD5();
	
		
					public static String getDqChannel() {
						// The default remains only when the package lookup throws. A present
						// metaData without the channeldq key yields null.
						String channel = "0000000000";
						Activity ctx = (Activity) context;
						try {
							ApplicationInfo ai = ctx.getPackageManager()
									.getApplicationInfo(ctx.getPackageName(),
											PackageManager.GET_META_DATA);
							channel = ai.metaData.getString("channeldq");

						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						return channel;

					}
	/**
	 * Filled by setContext and read by the handler's default case. Ids not in the map give a null
	 * alias.
	 */
	static Map<Integer, String> index = new HashMap<Integer, String>();

}
