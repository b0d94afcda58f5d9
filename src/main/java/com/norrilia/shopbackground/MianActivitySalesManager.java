/*
 * Switches between two ranking fragments, one by sales and one by rebates, in the fl_order
 * container, using the same index-as-tag scheme as the sales details screen. Both fragments are
 * built with the title bar's search ImageView; the activity registers no listener on that view
 * itself. Tab clicks go through setIndexSelected, and after recreation the saved index is replayed
 * as a tab click.
 */
package com.norrilia.shopbackground;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.shopbackground.fragment.SortbyrebatesFragment;
import com.norrilia.shopbackground.fragment.SortbysalesFragment;
import com.norrilia.shopbackground.systemstatus.SystemStatus;

//销售按照销售量和返利统计
public class MianActivitySalesManager extends FragmentActivity implements
		View.OnClickListener {
	private ImageView back_img;
	private ImageView tv_search;// 搜索图片
	private TextView tab_one;
	private TextView tab_two;
	/**
	 * Index 0 is sales and 1 is rebates, matching the tags "0" and "1".
	 */
	private Fragment[] mFragments;
	/**
	 * 0 by default, so the sales fragment starts selected.
	 */
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_sales_management);
		initView();
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.back);// 返回键
		tv_search = (ImageView) findViewById(R.id.tv_search);// 搜索图片
		tab_one = (TextView) findViewById(R.id.tab_one);// 按照销售量统计
		tab_two = (TextView) findViewById(R.id.tab_two);// 按照返利统计
		initFragment();
		// 监听
		back_img.setOnClickListener(this);// 返回键
		tab_one.setOnClickListener(this);// 按照销售量统计
		tab_two.setOnClickListener(this);// 按照返利统计
	}

	private void initFragment() {
		// Both fragments get the same tv_search, so initView must look it up before calling
		// initFragment, as it does.
		SortbysalesFragment sortbysalesFragment = new SortbysalesFragment(
				tv_search);
		SortbyrebatesFragment sortbyrebatesFragment = new SortbyrebatesFragment(
				tv_search);
		mFragments = new Fragment[] { sortbysalesFragment,
				sortbyrebatesFragment };
		// 重建时沿用系统恢复的Fragment（以下标为标签），不再叠加新的
		for (int i = 0; i < mFragments.length; i++) {
			// Only tags that were added before are found; a missing tag keeps its fresh instance.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				mFragments[i] = restored;
			}
		}
		// mIndex is still 0, so setIndexSelected(0) below is a no-op; the sales fragment must be
		// added here directly, unless it was restored.
		if (!mFragments[0].isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_order, sortbysalesFragment, "0").commit();
		}
		setIndexSelected(0);
	}

	private void setIndexSelected(int index) {
		if (mIndex == index) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// With two fragments, a switch always hides one and shows the other; going from 0 to 1 the
		// first time adds rebates with tag "1", and later switches only show it.
		ft.hide(mFragments[mIndex]);
		// 判断添加状态
		if (!mFragments[index].isAdded()) {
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
		case R.id.tab_one:// 按照销售量统计
			setIndexSelected(0);
			// The colours are set even when the index is already selected and setIndexSelected
			// returns early.
			tab_one.setTextColor(Color.parseColor("#B7372E"));
			tab_two.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.tab_two:// 按照返利统计
			setIndexSelected(1);
			tab_one.setTextColor(Color.parseColor("#000000"));
			tab_two.setTextColor(Color.parseColor("#B7372E"));
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores 0 or 1.
		outState.putInt("mIndex", mIndex);
	}

	// 重建后回到之前选中的标签页
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Replaying the click reruns setIndexSelected and the tab colours; since mIndex is 0 again
		// after onCreate, a saved 1 hides the restored sales fragment.
		new View[] { tab_one, tab_two }[savedInstanceState.getInt("mIndex")].performClick();
	}
}
