/*
 * On API 19 and above, makes the status bar translucent and sets the content view to fit system
 * windows so it is padded below the bar; older versions are left untouched.
 */
package com.norrilia.shopbackground.systemstatus;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

public class SystemStatus {

	// 设置透明状态栏，页面内容留在状态栏下方
	public static void setTranslucentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup content = (ViewGroup) activity.getWindow().getDecorView()
					.findViewById(android.R.id.content);
			content.setFitsSystemWindows(true);
		}
	}
}
