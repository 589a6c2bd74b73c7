/*
 * Shows the game's GL view as the whole screen and hands startup, key presses, pause and resume to
 * the one billing manager that GamePay returns.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
		GamePay.getBillingManager().setContext(this);
		GamePay.getBillingManager().init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The billing manager sees each key first; the default handling runs only when it returns
		// false.
		return GamePay.getBillingManager().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GamePay.getBillingManager().doPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GamePay.getBillingManager().doResume();
	}
}
