/*
 * Computes each number from its index rather than storing them, so a range of any size holds only
 * two ints.
 */
package com.dalvetix.pickerview;

/**
 * The whole numbers from min to max.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: min 1 and max 12 give 12 items.
		return max - min + 1;
	}

	@Override
	public Integer getItem(int index) {
		return min + index;
	}

	@Override
	public int indexOf(Integer o) {
		return o - min;
	}
}
