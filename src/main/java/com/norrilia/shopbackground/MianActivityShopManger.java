package com.norrilia.shopbackground;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.shopbackground.fragment.AuditedFragment;
import com.norrilia.shopbackground.fragment.UnauditedFragment;
import com.norrilia.shopbackground.systemstatus.SystemStatus;

//商户管理（已审核、待审核）
public class MianActivityShopManger extends FragmentActivity implements
		View.OnClickListener {
	private ImageView back_img;
	private TextView tab_one;
	private TextView tab_two;
	private Fragment[] mFragments;
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_shopmanger);
		back_img = (ImageView) findViewById(R.id.back);// 返回键
		tab_one = (TextView) findViewById(R.id.tab_one);// 已审核
		tab_two = (TextView) findViewById(R.id.tab_two);// 待审核
		mFragments = new Fragment[] { new AuditedFragment(), new UnauditedFragment() };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_order, mFragments[0]).commit();
		back_img.setOnClickListener(this);
		tab_one.setOnClickListener(this);
		tab_two.setOnClickListener(this);
	}

	// 隐藏当前页，首次选中时添加目标页，之后显示它
	private void setIndexSelected(int index) {
		if (mIndex == index) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(mFragments[mIndex]);
		if (!mFragments[index].isAdded()) {
			ft.add(R.id.fl_order, mFragments[index]).show(mFragments[index]);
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
		case R.id.tab_one:// 已审核
			setIndexSelected(0);
			tab_one.setTextColor(Color.parseColor("#B7372E"));
			tab_two.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.tab_two:// 待审核
			setIndexSelected(1);
			tab_one.setTextColor(Color.parseColor("#000000"));
			tab_two.setTextColor(Color.parseColor("#B7372E"));
			break;
		}
	}
}
