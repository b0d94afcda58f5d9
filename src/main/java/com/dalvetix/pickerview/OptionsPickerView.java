package com.dalvetix.pickerview;

import android.content.Context;

import com.norrilia.shopbackground.R;

import java.util.ArrayList;

/**
 * Picks from up to three linked lists on three wheels: the second wheel shows the children of the
 * first wheel's item, and the third the children of the second's.
 */
public class OptionsPickerView<T> extends BasePickerView {

	private final WheelView options1;
	private final WheelView options2;
	private final WheelView options3;
	private ArrayList<ArrayList<T>> items2;
	private ArrayList<ArrayList<ArrayList<T>>> items3;
	private boolean linkage;

	public OptionsPickerView(Context context) {
		super(context, R.layout.pickerview_options);
		options1 = (WheelView) findViewById(R.id.options1);
		options2 = (WheelView) findViewById(R.id.options2);
		options3 = (WheelView) findViewById(R.id.options3);
		options1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (linkage)
					fillSecond();
			}
		});
		options2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (linkage)
					fillThird();
			}
		});
	}

	/**
	 * second.get(i) holds the children of first.get(i), and third.get(i).get(j) those of
	 * second.get(i).get(j). Without linkage the second and third wheels keep the children of the
	 * items chosen when this is called.
	 */
	public void setPicker(ArrayList<T> first, ArrayList<ArrayList<T>> second, ArrayList<ArrayList<ArrayList<T>>> third, boolean linkage) {
		this.linkage = linkage;
		items2 = second;
		items3 = third;
		options1.setAdapter(new ArrayWheelAdapter<T>(first));
		fillSecond();
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		options1.setCyclic(cyclic1);
		options2.setCyclic(cyclic2);
		options3.setCyclic(cyclic3);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		options1.setCurrentItem(option1);
		options2.setCurrentItem(option2);
		options3.setCurrentItem(option3);
	}

	private void fillSecond() {
		options2.setAdapter(new ArrayWheelAdapter<T>(child(items2, options1.getCurrentItem())));
		fillThird();
	}

	private void fillThird() {
		options3.setAdapter(new ArrayWheelAdapter<T>(child(child(items3, options1.getCurrentItem()), options2.getCurrentItem())));
	}

	/** lists.get(index), or an empty list where there is none. */
	private static <E> ArrayList<E> child(ArrayList<ArrayList<E>> lists, int index) {
		return lists == null || index >= lists.size() ? new ArrayList<E>() : lists.get(index);
	}
}
