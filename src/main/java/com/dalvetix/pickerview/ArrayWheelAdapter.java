/*
 * Lets a WheelView show a list, which reads the count and each item by index.
 */
package com.dalvetix.pickerview;

import java.util.List;

/**
 * The items of a list, shown as String.valueOf(item).
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

	private final List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public T getItem(int index) {
		return items.get(index);
	}

	@Override
	public int indexOf(T o) {
		// Gives -1 for an item not in the list.
		return items.indexOf(o);
	}
}
