/*
 * Robolectric tests of the order screens, reached from the dashboard's second entry, with the HTTP
 * server started before each test and stopped after it. List 0 holds today's orders. List 1,
 * behind the second tab, holds the orders of a day chosen in a date dialog. A row opens a details
 * screen whose courier block and delivery-mode block are each checked to appear without the other.
 * Further tests rebuild the today fragment, read the region wheels of an options picker through
 * reflection, and follow the day wheel through months and leap years.
 */
package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dalvetix.pickerview.OptionsPickerView;
import com.dalvetix.pickerview.WheelView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private MianActivityOrderManger orders;

	@Before
	public void setUp() throws Exception {
		AppRun.startServer("5005", "5012");
		MainActivity dashboard = AppRun.dashboard();
		// The second dashboard entry starts the order manager; AppRun.next hands back the activity
		// that this click started.
		AppRun.click(dashboard, R.id.ll_Click2);
		orders = AppRun.next(dashboard);
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	@Test
	public void todaysOrderOpensItsLinesAndCourier() {
		ListView today = AppRun.list(orders, 0);
		AppRun.waitFor(() -> today.getCount() == 2);
		assertEquals(Arrays.asList("5005", "雁塔区电子正街5号", "35.00"), AppRun.rows(today).get(0));
		AppRun.clickRow(today, 0);
		Activity details = AppRun.next(orders);
		// ll_layout1 is the courier block; the test waits for it before reading the texts that
		// fill it.
		AppRun.waitFor(() -> shown(details, R.id.ll_layout1));
		assertEquals("5005", AppRun.text(details, R.id.tv_orderID));
		assertEquals("￥35.00", AppRun.text(details, R.id.tv_money));
		assertEquals("13700000005", AppRun.text(details, R.id.tv_telephone));
		// The two item amounts, 30.0 and 2.0, plus this freight of 3.00 give the 35.00 shown both
		// in the list row and in tv_money.
		assertEquals("￥3.00", AppRun.text(details, R.id.tv_freight));
		assertEquals(Arrays.asList(Arrays.asList("老王面馆", "炸酱面", "2", "30.0"), Arrays.asList("老王面馆", "卤蛋", "1", "2.0")),
				AppRun.rows(details.findViewById(R.id.list_NoScrollListview)));
		assertEquals("配送员编号：8001号", AppRun.text(details, R.id.tv_peisongname));
		assertEquals("配送员电话：15000000001", AppRun.text(details, R.id.tv_peisongdianhua));
		assertFalse(shown(details, R.id.ll_layout));
	}

	@Test
	public void orderWithoutCourierShowsItsDeliveryMode() {
		ListView today = AppRun.list(orders, 0);
		AppRun.waitFor(() -> today.getCount() == 2);
		AppRun.clickRow(today, 1);
		Activity details = AppRun.next(orders);
		// For an order with no courier, the delivery-mode block ll_layout appears instead, and the
		// courier block stays hidden.
		AppRun.waitFor(() -> shown(details, R.id.ll_layout));
		assertEquals("配送方式：商家配送", AppRun.text(details, R.id.tv_peisong));
		assertFalse(shown(details, R.id.ll_layout1));
	}

	@Test
	public void todaysListBuiltAgainHoldsEachLineOnce() {
		ListView today = AppRun.list(orders, 0);
		AppRun.waitFor(() -> today.getCount() == 2);
		Fragment fragment = orders.getSupportFragmentManager().getFragments().get(0);
		// Detaching and then attaching tears down and rebuilds the fragment's view; commitNow
		// applies each step at once, so the list read below is the rebuilt one.
		orders.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		orders.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
		ListView again = AppRun.list(orders, 0);
		AppRun.waitFor(() -> again.getAdapter() != null);
		AppRun.clickRow(again, 0);
		// The size 2 matches the two lines of order 5005 seen in the first test; a rebuild that
		// appended the lines again would make this larger.
		assertEquals(2, ((List<?>) shadowOf(orders).getNextStartedActivity().getSerializableExtra("list")).size());
	}

	@Test
	public void historyListsTheOrdersOfThePickedDay() {
		ListView history = history();
		// Searching before any date is picked must leave the history list empty.
		AppRun.click(orders, R.id.tv_search);
		assertEquals(0, history.getCount());

		pick(2025, 7, 20);
		assertEquals("2025-07-20", AppRun.text(orders, R.id.tvTime));
		AppRun.waitFor(() -> history.getCount() == 1);
		// Searching again empties the list immediately and then fills it from the new answer,
		// which is why the count is 0 here and 1 after the wait.
		AppRun.click(orders, R.id.tv_search);
		assertEquals(0, history.getCount());
		AppRun.waitFor(() -> history.getCount() == 1);
		assertEquals("5002", AppRun.rows(history).get(0).get(0));
		AppRun.clickRow(history, 0);
		Activity details = AppRun.next(orders);
		// The freight is read right after opening, before the wait for the delivery-mode block.
		assertEquals("￥0", AppRun.text(details, R.id.tv_freight));
		AppRun.waitFor(() -> shown(details, R.id.ll_layout));
		assertEquals("配送方式：未配送", AppRun.text(details, R.id.tv_peisong));
	}

	@Test
	public void dayWithoutOrdersSaysThereIsNoMoreData() {
		ListView history = history();
		ShadowToast.reset();
		pick(2025, 1, 1);
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, history.getCount());
	}

	@Test
	public void optionsPickerHoldsTheRegions() throws Exception {
		history();
		// pvOptions is a private field of the second fragment, so reflection is the only way to
		// reach the picker and show it.
		Field field = orders.getSupportFragmentManager().getFragments().get(1).getClass().getDeclaredField("pvOptions");
		field.setAccessible(true);
		OptionsPickerView<?> picker = (OptionsPickerView<?>) field.get(orders.getSupportFragmentManager().getFragments().get(1));
		picker.show();
		WheelView provinces = orders.findViewById(R.id.options1);
		AppRun.waitFor(() -> provinces.getDisplayedValues() != null);
		assertEquals(Arrays.asList("广东省", "浙江省", "四川省"), shown(provinces));
		assertEquals(Arrays.asList("广州市", "深圳市", "珠海市"), shown(orders.findViewById(R.id.options2)));
		assertEquals(Arrays.asList("天河区", "越秀区", "海珠区"), shown(orders.findViewById(R.id.options3)));
		// Turning the province wheel to index 1 must refill both the city wheel and the district
		// wheel below it.
		provinces.setValue(1);
		assertEquals(Arrays.asList("杭州市", "宁波市"), shown(orders.findViewById(R.id.options2)));
		assertEquals(Arrays.asList("西湖区", "上城区", "拱墅区"), shown(orders.findViewById(R.id.options3)));
	}

	@Test
	public void dayWheelFollowsTheMonthAndLeapYearsAndCancelKeepsTheDate() {
		history();
		AppRun.click(orders, R.id.tvTime);
		NumberPicker years = orders.findViewById(R.id.year);
		NumberPicker days = orders.findViewById(R.id.day);
		// The year wheel's index 0 is the year twenty years before now. For example, in 2025, 2024
		// maps to index 2024 − 2005 = 19. With month index 1 (February) the day wheel gives 29
		// days, the following year gives 28, and month index 11 gives 31.
		years.setValue(2024 - (Calendar.getInstance().get(Calendar.YEAR) - 20));
		((NumberPicker) orders.findViewById(R.id.month)).setValue(1);
		assertEquals(29, days.getDisplayedValues().length);
		years.setValue(years.getValue() + 1);
		assertEquals(28, days.getDisplayedValues().length);
		((NumberPicker) orders.findViewById(R.id.month)).setValue(11);
		assertEquals(31, days.getDisplayedValues().length);
		AppRun.click(orders, R.id.btnCancel);
		// Idling the main looper for a second lets the dialog's dismissal run before the test
		// checks that its wheels are gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(orders.findViewById(R.id.year));
		// Cancel must leave the date text as it was, which here is empty.
		assertEquals("", AppRun.text(orders, R.id.tvTime));
	}

	private ListView history() {
		AppRun.click(orders, R.id.tab_two);
		return AppRun.list(orders, 1);
	}

	/** Opens the date picker from the date, turns its wheels to the day and confirms. */
	private void pick(int year, int month, int day) {
		AppRun.click(orders, R.id.tvTime);
		NumberPicker years = orders.findViewById(R.id.year);
		// The year index uses the same offset as above; the month and day wheels count from zero,
		// hence the −1 on each.
		years.setValue(year - (Calendar.getInstance().get(Calendar.YEAR) - 20));
		((NumberPicker) orders.findViewById(R.id.month)).setValue(month - 1);
		((NumberPicker) orders.findViewById(R.id.day)).setValue(day - 1);
		AppRun.click(orders, R.id.btnSubmit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(orders.findViewById(R.id.year));
	}

	/**
	 * Returns the labels of a wheel, so that they can be compared with a list.
	 */
	private static List<String> shown(NumberPicker wheel) {
		return Arrays.asList(wheel.getDisplayedValues());
	}

	/**
	 * Returns true when the view with the given id is VISIBLE; it is used to wait for, and to rule
	 * out, the detail blocks.
	 */
	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
