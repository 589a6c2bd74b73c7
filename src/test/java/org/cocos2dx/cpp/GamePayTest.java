/*
 * Robolectric tests that start the activity and drive GamePay's billing, exit dialog, more-games
 * page and device queries against the stubbed SDK, checking toasts, dialogs, logs and returned
 * values; idle must run before asserting on anything posted to the main looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import com.lanbetia.zsxx2.CmgameApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
	private AppActivity activity;

	@Before
	public void startApp() {
		// Granting phone-state first lets the shadowed TelephonyManager hand out the IMSI and
		// IMEI; setup() then runs the activity through create and resume.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static void idle() {
		// Runs every task waiting on the main looper, so posted toasts, dialogs and callbacks have
		// happened before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartsWithGlViewAndToolIds() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertTrue(Cocos2dxGLSurfaceView.getInstance().isAttachedToWindow());
		assertEquals("TOOL1", GamePay.index.get(1));
		assertEquals("TOOL10", GamePay.index.get(10));
	}

	@Test
	public void twoUnpaidRequestsEachReportTheirOwnTool() {
		// Both requests go out before idling, so both are pending together; the stub always fails,
		// and each toast must still name its own tool, e.g. 道具TOOL1支付失败 错误代码:-1 for id 1.
		GamePay.doBilling(1);
		GamePay.doBilling(2);
		idle();
		assertTrue(ShadowToast.showedToast("道具TOOL1支付失败 错误代码:" + EgamePay.NOT_PAID));
		assertTrue(ShadowToast.showedToast("道具TOOL2支付失败 错误代码:" + EgamePay.NOT_PAID));
	}

	/**
	 * The two shadows make pay succeed at once and record each award, so the aliases paid and the
	 * ids awarded both follow request order.
	 */
	@Test
	@Config(shadows = { PaidEgamePay.class, AwardRecorder.class })
	public void twoPaidRequestsEachPayAndAwardTheirOwnTool() {
		GamePay.doBilling(1);
		GamePay.doBilling(2);
		idle();
		assertEquals(List.of("TOOL1", "TOOL2"), PaidEgamePay.paid);
		assertEquals(List.of(1, 2), AwardRecorder.awards);
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyOpensExitDialogAndCancelGoesOn() {
		// onKeyDown returns true because the billing manager takes the back key; pressing 取消 calls
		// cancel, after which the dialog is shut and the activity keeps running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void moreGameOpensTheSdkPage() {
		GamePay.moreGame();
		idle();
		// The stub only logs moreGame under the EgamePay tag, so that log line is the check.
		assertTrue(ShadowLog.getLogsForTag("EgamePay").stream().anyMatch(log -> log.msg.startsWith("moreGame")));
	}

	@Test
	public void operatorFollowsTheImsi() {
		// Prefixes 46007, 46009 and 46011 give 1, 2 and 3; the US prefix 31026 and a missing SIM
		// both give 0.
		String[] imsis = { "460071234567890", "460091234567890", "460111234567890", "310261234567890", null };
		int[] operators = { 1, 2, 3, 0, 0 };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsis[i]);
			assertEquals(operators[i], GamePay.getOperator());
		}
	}

	@Test
	public void deviceDetails() {
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSubscriberId("460030123456789");
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		assertEquals(460030123456789L, GamePay.getImsi());
		assertEquals("860000000000001", GamePay.getImei());
		// MD5 of "86000000000000100:11:22:33:44:55", worked out by md5sum.
		assertEquals("6D416B874419F925DB7B55B1772E7CD1", GamePay.getSZ());
		assertEquals("egame_zsxx2", GamePay.getDqChannel());
		// Robolectric's default model is robolectric; a model of one space gets the fallback ZSXX.
		assertEquals("robolectric", GamePay.getOsModel());
		ShadowBuild.setModel(" ");
		assertEquals("ZSXX", GamePay.getOsModel());
		// No SIM and no Bluetooth: IMSI 0, and the id is the MD5 of the IMEI alone (md5sum).
		shadowOf(tm).setSubscriberId(null);
		assertEquals(0L, GamePay.getImsi());
		// Robolectric's getDefaultAdapter gives null once support is off, leaving no address to
		// append.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		assertEquals("40BAB137C0B007A222FA3FA1782C5EA7", GamePay.getSZ());
	}

	@Implements(EgamePay.class)
	public static class PaidEgamePay {
		static List<String> paid = new ArrayList<>();

		@Implementation
		protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			paid.add(params.get("toolsAlias"));
			listener.paySuccess(params);
		}
	}

	@Implements(GamePay.class)
	public static class AwardRecorder {
		static List<Integer> awards = new ArrayList<>();

		@Implementation
		protected static void getPayAward(int payid) {
			awards.add(payid);
		}
	}
}
