/*
 * Hands TwoTabActivity its layout and two fragments: the first is shown at once, and the second is
 * added on its first tab switch.
 */
package com.norrilia.shopbackground;

import android.os.Bundle;

import com.norrilia.shopbackground.fragment.HistroyOrderFragment;
import com.norrilia.shopbackground.fragment.NowdayOrderFragment;

//订单管理（今日订单、历史订单）
public class MianActivityOrderManger extends TwoTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(R.layout.activity_ordermanger, new NowdayOrderFragment(), new HistroyOrderFragment());
	}
}
