package com.dalvetix.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose values are the indexes of an adapter's items and whose displayed values
 * are those items as text.
 */
public class WheelView extends NumberPicker {

	private boolean cyclic;
	private OnItemSelectedListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (listener != null)
					listener.onItemSelected(newVal);
			}
		});
	}

	/** Shows the adapter's items, keeping the current index where it still fits. An empty adapter shows one blank entry. */
	public void setAdapter(WheelAdapter<?> adapter) {
		String[] values = new String[Math.max(adapter.getItemsCount(), 1)];
		values[0] = "";
		for (int i = 0; i < adapter.getItemsCount(); i++)
			values[i] = String.valueOf(adapter.getItem(i));
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(values.length - 1);
		setDisplayedValues(values);
		// older platforms reset the wrapping whenever the range changes
		setWrapSelectorWheel(cyclic);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		setWrapSelectorWheel(cyclic);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	/** Unlike NumberPicker's, this also tells the OnItemSelectedListener. */
	@Override
	public void setValue(int value) {
		super.setValue(value);
		if (listener != null)
			listener.onItemSelected(getValue());
	}

	/** The listener hears every change of the current item, by the user or by setCurrentItem. */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
