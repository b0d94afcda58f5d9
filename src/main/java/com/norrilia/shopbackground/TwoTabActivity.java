/*
 * Runs a screen whose two tabs swap two fragments in one container, fl_order. Subclasses call
 * initTabs from onCreate, which reuses fragments the system restored under the tags "0" and "1"
 * and adds the first if needed. A tab click hides the current fragment, shows or adds the other,
 * then recolours the tab labels. mIndex tracks the shown fragment, is saved across recreation, and
 * is replayed as a click in onRestoreInstanceState.
 */
package com.norrilia.shopbackground;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.shopbackground.systemstatus.SystemStatus;

//两个标签页的管理界面（商户管理、订单管理）：返回键，tab_one、tab_two 在 fl_order 中切换两个Fragment
public abstract class TwoTabActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tab_one;
	private TextView tab_two;
	private Fragment[] mFragments;
	/**
	 * Index of the shown fragment. It starts at 0 because initTabs adds the first fragment.
	 */
	private int mIndex;

	// 在 onCreate 中调用：显示布局和第一个标签页
	protected void initTabs(int layout, Fragment first, Fragment second) {
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(layout);
		ImageView back_img = (ImageView) findViewById(R.id.back);// 返回键
		tab_one = (TextView) findViewById(R.id.tab_one);
		tab_two = (TextView) findViewById(R.id.tab_two);
		mFragments = new Fragment[] { first, second };
		// 重建时沿用系统恢复的Fragment（以下标为标签），不再叠加新的
		for (int i = 0; i < mFragments.length; i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				mFragments[i] = restored;
			}
		}
		// On a fresh start no fragment is added yet. The tag "0" lets findFragmentByTag find it
		// after recreation.
		if (!mFragments[0].isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_order, first, "0").commit();
		}
		back_img.setOnClickListener(this);
		tab_one.setOnClickListener(this);
		tab_two.setOnClickListener(this);
	}

	// 隐藏当前页，首次选中时添加目标页，之后显示它
	private void setIndexSelected(int index) {
		// Tapping the tab already shown does nothing, so that fragment is never hidden.
		if (mIndex == index) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(mFragments[mIndex]);
		if (!mFragments[index].isAdded()) {
			// The tag equals the index, so initTabs can find this fragment again after recreation.
			ft.add(R.id.fl_order, mFragments[index], String.valueOf(index)).show(mFragments[index]);
		} else {
			ft.show(mFragments[index]);
		}
		ft.commit();
		mIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回键
			finish();
			break;
		case R.id.tab_one:
			setIndexSelected(0);
			tab_one.setTextColor(Color.parseColor("#B7372E"));
			tab_two.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.tab_two:
			setIndexSelected(1);
			tab_one.setTextColor(Color.parseColor("#000000"));
			tab_two.setTextColor(Color.parseColor("#B7372E"));
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mIndex", mIndex);
	}

	// 重建后回到之前选中的标签页
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// performClick goes through onClick, so both the fragment swap and the tab colours come
		// back.
		new View[] { tab_one, tab_two }[savedInstanceState.getInt("mIndex")].performClick();
	}
}
