/*
 * Creates a DBManager when the application starts and opens its database immediately.
 */
package com.dalvetix.pickerview;

import android.app.Application;

public class MyAPP extends Application {

	private DBManager dbHelper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper =	new DBManager(this);
		dbHelper.openDatabase();
	}
}
