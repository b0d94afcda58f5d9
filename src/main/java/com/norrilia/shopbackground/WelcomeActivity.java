/*
 * Shows a full-screen splash, reads the saved "userData" string once, then after a delayed handler
 * message opens the login screen when it is empty or the main screen otherwise, and closes itself.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.norrilia.shopbackground.systemstatus.SystemStatus;
import com.norrilia.shopbackground.utils.SharePrefUtil;

public class WelcomeActivity extends Activity {
	private Context context;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before the layout is inflated, so the splash is drawn without the
		// status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		SystemStatus.setTranslucentStatus(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		context = this;
		// The empty default makes a missing key route to login, the same as a stored empty string.
		final String userData = SharePrefUtil.getStringData(context,
				"userData", "");
		// Routes once after 3000 ms, using the value read before the wait, unless the splash is
		// destroyed first.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (userData.equals("")) {
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivityLogin.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		};
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	protected void onDestroy() {
		// Removes only messages with code 0, the one posted in onCreate.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
