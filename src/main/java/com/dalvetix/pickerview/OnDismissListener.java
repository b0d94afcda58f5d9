/*
 * Declares a single dismiss callback that receives one untyped Object argument.
 */
package com.dalvetix.pickerview;

public interface OnDismissListener {

	void onDismiss(Object o);

}
