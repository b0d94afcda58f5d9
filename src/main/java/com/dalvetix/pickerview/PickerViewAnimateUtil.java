package com.dalvetix.pickerview;

import android.view.Gravity;

import com.norrilia.shopbackground.R;

public class PickerViewAnimateUtil {

	private static final int INVALID = -1;

	/**
	 * Returns the in or out animation resource for the given gravity.
	 *
	 * @param gravity
	 * @param isInAnimation true for the in animation, false for the out animation
	 * @return the animation resource, or INVALID for an unsupported gravity
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		if (isInAnimation)
			switch (gravity) {
				case Gravity.BOTTOM:
					return R.anim.slide_in_bottom;
				default:
					return INVALID;
			}
		else
			switch (gravity) {
				case Gravity.BOTTOM:
					return R.anim.slide_out_bottom;
				default:
					return INVALID;
			}
	}

}
