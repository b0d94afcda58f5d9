/*
 * Gives TwoTabActivity the shop layout and its two fragments. The first shows at start, and the
 * second only after tab_two is tapped.
 */
package com.norrilia.shopbackground;

import android.os.Bundle;

import com.norrilia.shopbackground.fragment.AuditedFragment;
import com.norrilia.shopbackground.fragment.UnauditedFragment;

//商户管理（已审核、待审核）
public class MianActivityShopManger extends TwoTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(R.layout.activity_shopmanger, new AuditedFragment(), new UnauditedFragment());
	}
}
