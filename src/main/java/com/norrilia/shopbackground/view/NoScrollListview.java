/*
 * A ListView measured against a very large AT_MOST height, so it lays out every row at full height
 * and leaves scrolling to its parent.
 */
package com.norrilia.shopbackground.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// 嵌在滚动页面中的ListView，按全部条目高度显示
public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size clear of the two mode bits packed into a
		// MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
