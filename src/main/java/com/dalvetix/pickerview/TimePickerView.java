package com.dalvetix.pickerview;

import android.content.Context;

import com.norrilia.shopbackground.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day on three wheels: year, month and day. The day wheel follows the month and leap
 * years.
 */
public class TimePickerView extends BasePickerView {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private int startYear;
	private OnTimeSelectListener listener;

	public TimePickerView(Context context, Type type) {
		super(context, R.layout.pickerview_time);
		year = (WheelView) findViewById(R.id.year);
		month = (WheelView) findViewById(R.id.month);
		day = (WheelView) findViewById(R.id.day);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		OnItemSelectedListener fitDays = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// keeps the day's index, which setAdapter cuts to the month's last day
				day.setAdapter(new NumericWheelAdapter(1, selected(1).getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
		};
		year.setOnItemSelectedListener(fitDays);
		month.setOnItemSelectedListener(fitDays);
		setRange(1900, 2100);
	}

	/** The year wheel runs from startYear to endYear. */
	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		// tells the listener, which fits the days to the year now shown
		year.setCurrentItem(year.getCurrentItem());
	}

	public void setTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year.setCurrentItem(c.get(Calendar.YEAR) - startYear);
		month.setCurrentItem(c.get(Calendar.MONTH));
		day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setCyclic(boolean cyclic) {
		year.setCyclic(cyclic);
		month.setCyclic(cyclic);
		day.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/** The start of the given day of the chosen month. */
	private Calendar selected(int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), dayOfMonth);
		return c;
	}

	@Override
	protected void onSubmit() {
		if (listener != null)
			listener.onTimeSelect(selected(day.getCurrentItem() + 1).getTime());
		dismiss();
	}
}
