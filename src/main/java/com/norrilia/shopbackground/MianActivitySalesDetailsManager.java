/*
 * Switches between three statistics fragments (month, quarter, year) for one shop, passed under
 * the intent extra "shop", inside the fl_order container. initFragment builds the fragments, swaps
 * in any the fragment manager restored by tag, and adds the month one. Tab clicks go through
 * setIndexSelected, which hides the current fragment and shows or adds the chosen one. mIndex
 * records the visible index; it is saved in onSaveInstanceState and restored by clicking the
 * matching tab.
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

import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.fragment.MonthFragment;
import com.norrilia.shopbackground.fragment.QtrFragment;
import com.norrilia.shopbackground.fragment.YearFragment;
import com.norrilia.shopbackground.systemstatus.SystemStatus;

//销售详情统计界面（月、季度、年）
public class MianActivitySalesDetailsManager extends FragmentActivity implements
		View.OnClickListener {
	private TextView tab_one;
	private TextView tab_two;
	private TextView tab_three;

	/**
	 * Slot i holds the fragment tagged String.valueOf(i); the tags let initFragment find restored
	 * instances.
	 */
	private Fragment[] mFragments;
	/**
	 * Defaults to 0, the month fragment, which initFragment adds directly.
	 */
	private int mIndex;

	private ImageView back_img;// 返回键
	private ShopBean.Shop shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_sales_details_management);
		shop = (ShopBean.Shop) getIntent().getSerializableExtra("shop");
		initView();
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.back);// 返回键
		tab_one = (TextView) findViewById(R.id.tab_one);// 按照月进行统计
		tab_two = (TextView) findViewById(R.id.tab_two);// 按照季度进行统计
		tab_three = (TextView) findViewById(R.id.tab_three);// 按照年进行统计.
		initFragment();
		// 监听
		back_img.setOnClickListener(this);// 返回
		tab_one.setOnClickListener(this);// 按照月进行统计
		tab_two.setOnClickListener(this);// 按照季度进行统计
		tab_three.setOnClickListener(this);// 按照年进行统计.
	}

	private void initFragment() {
		// Each fragment receives the same shop through its constructor.
		MonthFragment monthFragment = new MonthFragment(shop);// 月份统计
		QtrFragment qtrFragment = new QtrFragment(shop);// 季度统计
		YearFragment yearFragment = new YearFragment(shop);// 年份统计
		mFragments = new Fragment[] { monthFragment, qtrFragment, yearFragment };
		// 重建时沿用系统恢复的Fragment（以下标为标签），不再叠加新的
		for (int i = 0; i < mFragments.length; i++) {
			// Only tags that were added before are found; any other slot keeps its fresh instance.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				mFragments[i] = restored;
			}
		}
		// mIndex is still 0, so setIndexSelected(0) below returns early; the month fragment has to
		// be added here by hand, unless it was restored.
		if (!mFragments[0].isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_order, monthFragment, "0").commit();
		}
		setIndexSelected(0);
	}

	private void setIndexSelected(int index) {
		if (mIndex == index) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// Hiding and showing happen in one transaction; for example, going from 0 to 2 hides
		// month, adds year with tag "2" and sets mIndex to 2.
		ft.hide(mFragments[mIndex]);
		// 判断添加状态
		if (!mFragments[index].isAdded()) {
			ft.add(R.id.fl_order, mFragments[index], String.valueOf(index)).show(mFragments[index]);
		} else {
			ft.show(mFragments[index]);
		}
		ft.commit();
		// Set after the commit is queued; a later call with the same index returns early.
		mIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回键
			finish();
			break;
		case R.id.tab_one:// 按照月进行统计
			setIndexSelected(0);
			// The selected tab gets the highlight colour and the others black, even when
			// setIndexSelected returned early.
			tab_one.setTextColor(Color.parseColor("#B7372E"));
			tab_two.setTextColor(Color.parseColor("#000000"));
			tab_three.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.tab_two:// 按照季度进行统计
			setIndexSelected(1);
			tab_one.setTextColor(Color.parseColor("#000000"));
			tab_two.setTextColor(Color.parseColor("#B7372E"));
			tab_three.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.tab_three:// 按照年进行统计.
			setIndexSelected(2);
			tab_one.setTextColor(Color.parseColor("#000000"));
			tab_two.setTextColor(Color.parseColor("#000000"));
			tab_three.setTextColor(Color.parseColor("#B7372E"));
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves which tab was visible, under the key mIndex.
		outState.putInt("mIndex", mIndex);
	}

	// 重建后回到之前选中的标签页
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// mIndex is back to 0 after onCreate, so replaying a click on a saved 2 hides the restored
		// month fragment and shows the restored year one, and also recolours the tabs.
		new View[] { tab_one, tab_two, tab_three }[savedInstanceState.getInt("mIndex")].performClick();
	}
}
