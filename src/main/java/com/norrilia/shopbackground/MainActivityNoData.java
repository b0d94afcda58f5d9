/*
 * Shows a placeholder screen whose title comes from the launching intent's "text" extra, with a
 * back button that closes it.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.shopbackground.systemstatus.SystemStatus;

//暂无数据界面（财务管理、活动管理、运费管理）
public class MainActivityNoData extends Activity {
	private ImageView back_img;// 返回键
	private TextView tv_title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_nodata);
		back_img = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Each caller names the screen through this extra, so one layout serves every section it
		// stands in for.
		tv_title.setText(getIntent().getStringExtra("text"));
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
