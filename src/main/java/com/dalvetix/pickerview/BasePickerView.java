package com.dalvetix.pickerview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.norrilia.shopbackground.R;

/**
 * A panel that slides up from the bottom of the activity over a dimmed overlay. Subclasses give
 * the layout of the panel, which holds include_pickerview_topbar: btnCancel dismisses the panel
 * and btnSubmit calls onSubmit().
 */
public class BasePickerView {

	private final ViewGroup decorView;
	private final ViewGroup rootView;
	private final View contentContainer;
	private final Animation inAnim;
	private final Animation outAnim;
	private boolean dismissing;
	private final Runnable remove = new Runnable() {
		@Override
		public void run() {
			decorView.removeView(rootView);
		}
	};

	/** @param context the activity to show in */
	public BasePickerView(Context context, int layout) {
		LayoutInflater inflater = LayoutInflater.from(context);
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorView, false);
		contentContainer = rootView.findViewById(R.id.content_container);
		inflater.inflate(layout, (ViewGroup) contentContainer);
		inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
		outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
		Resources res = context.getResources();
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { res.getColor(R.color.pickerview_timebtn_pre), res.getColor(R.color.pickerview_timebtn_nor) });
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnSubmit)
					onSubmit();
				else
					dismiss();
			}
		};
		for (int id : new int[] { R.id.btnCancel, R.id.btnSubmit }) {
			TextView btn = (TextView) rootView.findViewById(id);
			btn.setTextColor(colors);
			btn.setOnClickListener(click);
		}
	}

	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}

	/** Called by btnSubmit. */
	protected void onSubmit() {
		dismiss();
	}

	public boolean isShowing() {
		return rootView.getParent() != null && !dismissing;
	}

	public void show() {
		if (isShowing())
			return;
		dismissing = false;
		rootView.removeCallbacks(remove);
		if (rootView.getParent() == null)
			decorView.addView(rootView);
		contentContainer.startAnimation(inAnim);
	}

	/** Starts the out animation and removes the panel when it has run. */
	public void dismiss() {
		if (!isShowing())
			return;
		dismissing = true;
		contentContainer.startAnimation(outAnim);
		rootView.postDelayed(remove, outAnim.getDuration());
	}

	/** With true, a touch on the overlay outside the panel dismisses it. */
	public void setCancelable(boolean cancelable) {
		rootView.setOnTouchListener(cancelable ? new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					dismiss();
				return true;
			}
		} : null);
	}
}
