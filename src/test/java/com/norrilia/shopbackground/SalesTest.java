/*
 * Robolectric tests of the sales screens. setUp opens the sales list from the dashboard's third
 * entry and waits until its first list holds five shops. Shops are ranked by units sold and, on
 * the second tab, by rebate; a row opens a statistics screen with month, quarter and year tabs
 * whose rows open the product sales of that period. The expected numbers agree across tabs, so one
 * change in the data shows in several assertions. Further tests cover keyword search, recreation
 * of both screens, and the Volley dispatcher threads left behind after screens are destroyed.
 */
package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.norrilia.shopbackground.bean.ShopBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SalesTest {
	private MainActivity dashboard;
	/**
	 * The controller is kept, rather than only the activity, so that a test can recreate the sales
	 * screen and fetch the new instance.
	 */
	private ActivityController<MianActivitySalesManager> salesScreen;
	private MianActivitySalesManager sales;
	private ListView bySales;

	@Before
	public void setUp() throws Exception {
		AppRun.startServer();
		dashboard = AppRun.dashboard();
		AppRun.click(dashboard, R.id.ll_Click3);
		salesScreen = AppRun.start(dashboard);
		sales = salesScreen.get();
		bySales = AppRun.list(sales, 0);
		AppRun.waitFor(() -> bySales.getCount() == 5);
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	@Test
	public void shopsRankBySalesAndByRebate() {
		assertEquals(Arrays.asList("店铺名：老王面馆", "销量：16", "返点值：0.90"), AppRun.rows(bySales).get(0));
		assertEquals(Arrays.asList("老王面馆", "川味小厨", "甜品时光", "早点铺子", "烧烤大排档"), names(bySales));
		AppRun.click(sales, R.id.tab_two);
		ListView byRebate = AppRun.list(sales, 1);
		AppRun.waitFor(() -> byRebate.getCount() == 5);
		assertEquals(Arrays.asList("甜品时光", "老王面馆", "早点铺子", "川味小厨", "烧烤大排档"), names(byRebate));
		// In the rebate order, row 3 is 川味小厨; the test checks that this same shop travels to the
		// statistics screen in the shop extra.
		AppRun.clickRow(byRebate, 3);
		MianActivitySalesDetailsManager statistics = AppRun.next(sales);
		assertEquals("川味小厨", ((ShopBean.Shop) statistics.getIntent().getSerializableExtra("shop")).getShopname());
	}

	@Test
	public void searchKeepsTheShopsWhoseNameHoldsTheKeyword() {
		AppRun.click(sales, R.id.tv_search);
		MainActivitySearch search = AppRun.next(sales);
		// Searching with an empty keyword gives one toast, a keyword with no match gives another,
		// and 面 matches only 老王面馆.
		AppRun.click(search, R.id.tv_search);
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		AppRun.type(search, R.id.ed_keyword, "火锅");
		AppRun.click(search, R.id.tv_search);
		assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast());
		AppRun.type(search, R.id.ed_keyword, "面");
		AppRun.click(search, R.id.tv_search);
		ListView found = search.findViewById(R.id.listview_shoplist);
		assertEquals(Arrays.asList("老王面馆"), names(found));
		AppRun.clickRow(found, 0);
		MianActivitySalesDetailsManager statistics = AppRun.next(search);
		assertEquals("老王面馆", ((ShopBean.Shop) statistics.getIntent().getSerializableExtra("shop")).getShopname());
		// A later search with no match must empty the list that was already shown, not keep the
		// old rows.
		AppRun.type(search, R.id.ed_keyword, "火锅");
		AppRun.click(search, R.id.tv_search);
		assertEquals(0, found.getCount());
	}

	@Test
	public void recreatedScreensKeepTheirTabAndOneOfEachList() {
		AppRun.clickRow(bySales, 0);
		ActivityController<MianActivitySalesDetailsManager> statistics = AppRun.start(sales);
		AppRun.click(statistics.get(), R.id.tab_two);
		AppRun.click(statistics.get(), R.id.tab_three);
		// After the recreate, the screen's tab state is checked against the third tab, which was
		// picked just before; the tab list must then load its two rows once.
		statistics.recreate();
		AppRun.assertTab(statistics.get(), 3, 2);
		ListView years = AppRun.list(statistics.get(), 2);
		AppRun.waitFor(() -> years.getCount() == 2);
		AppRun.click(statistics.get(), R.id.tab_one);
		AppRun.assertTab(statistics.get(), 3, 0);

		AppRun.click(sales, R.id.tab_two);
		salesScreen.recreate();
		MianActivitySalesManager again = salesScreen.get();
		AppRun.assertTab(again, 2, 1);
		ListView byRebate = AppRun.list(again, 1);
		AppRun.waitFor(() -> byRebate.getCount() == 5);
		AppRun.click(again, R.id.tv_search);
		assertEquals(MainActivitySearch.class, AppRun.next(again).getClass());
	}

	@Test
	public void leftSalesScreensStopTheirRequestThreads() {
		// The first visit may leave pooled threads behind, so its count is the baseline. A second
		// visit must not push the count above that baseline once the destroyed screens' threads
		// end, which is why the test waits instead of asserting at once.
		visitAndLeave();
		long afterFirstVisit = dispatchers();
		visitAndLeave();
		AppRun.waitFor(() -> dispatchers() <= afterFirstVisit);
	}

	@Test
	public void statisticsListUnitsByMonthQuarterAndYear() {
		MianActivitySalesDetailsManager statistics = statistics(0);
		ListView months = AppRun.list(statistics, 0);
		// The month rows add up to the year rows: 4 + 1 + 7 = 12 for 2025 and 1 + 3 = 4 for 2026.
		AppRun.waitFor(() -> months.getCount() == 5);
		assertEquals(Arrays.asList(Arrays.asList("2025年3月", "销量：4份"), Arrays.asList("2025年7月", "销量：1份"),
				Arrays.asList("2025年11月", "销量：7份"), Arrays.asList("2026年1月", "销量：1份"),
				Arrays.asList("2026年3月", "销量：3份")), AppRun.rows(months));
		AppRun.click(statistics, R.id.tab_two);
		ListView quarters = AppRun.list(statistics, 1);
		AppRun.waitFor(() -> quarters.getCount() == 4);
		// The quarter rows are 2025 Q1 (4), Q3 (1), Q4 (7) and 2026 Q1 (1 + 3 = 4), so index 2 is
		// Q4 with the November 7.
		assertEquals(Arrays.asList("2025年4季", "销量：7份"), AppRun.rows(quarters).get(2));
		AppRun.click(statistics, R.id.tab_three);
		ListView years = AppRun.list(statistics, 2);
		AppRun.waitFor(() -> years.getCount() == 2);
		assertEquals(Arrays.asList(Arrays.asList("2025年", "销量：12份"), Arrays.asList("2026年", "销量：4份")),
				AppRun.rows(years));
	}

	@Test
	public void periodOpensTheSalesOfEachProduct() {
		MianActivitySalesDetailsManager statistics = statistics(0);
		ListView months = AppRun.list(statistics, 0);
		AppRun.waitFor(() -> months.getCount() == 5);
		// Row 0 is 2025年3月. Its products, 2 + 2, equal the 4 units of that month.
		AppRun.clickRow(months, 0);
		assertEquals(Arrays.asList(
				Arrays.asList("产品名称：牛肉面", "产品价格：￥18.00", "销量：2", "销售额：￥36.00"),
				Arrays.asList("产品名称：卤蛋", "产品价格：￥2.00", "销量：2", "销售额：￥4.00")), products(statistics));

		AppRun.click(statistics, R.id.tab_two);
		ListView quarters = AppRun.list(statistics, 1);
		AppRun.waitFor(() -> quarters.getCount() == 4);
		// Row 3 is 2026 Q1. Its products, 1 + 2 + 1, equal that quarter's 4 units.
		AppRun.clickRow(quarters, 3);
		assertEquals(Arrays.asList(
				Arrays.asList("产品名称：牛肉面", "产品价格：￥18.00", "销量：1", "销售额：￥18.00"),
				Arrays.asList("产品名称：炸酱面", "产品价格：￥15.00", "销量：2", "销售额：￥30.00"),
				Arrays.asList("产品名称：卤蛋", "产品价格：￥2.00", "销量：1", "销售额：￥2.00")), products(statistics));

		AppRun.click(statistics, R.id.tab_three);
		ListView years = AppRun.list(statistics, 2);
		AppRun.waitFor(() -> years.getCount() == 2);
		AppRun.clickRow(years, 0);
		assertEquals("销量：5", products(statistics).get(0).get(2));
	}

	@Test
	public void shopWithoutSalesSaysThereIsNoMoreData() {
		// Row 2 in the sales order is a shop with no sales: it must bring up the no-data toast and
		// leave the month list without an adapter.
		MianActivitySalesDetailsManager statistics = statistics(2);
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.list(statistics, 0).getAdapter());
	}

	/**
	 * The toast is reset before the click, so a caller waiting for a toast sees only one raised by
	 * the screen this opens.
	 */
	private MianActivitySalesDetailsManager statistics(int row) {
		ShadowToast.reset();
		AppRun.clickRow(bySales, row);
		return AppRun.next(sales);
	}

	/** Opens the sales screens down to the products of a year, then leaves them all. */
	private void visitAndLeave() {
		AppRun.click(dashboard, R.id.ll_Click3);
		ActivityController<MianActivitySalesManager> screen = AppRun.start(dashboard);
		AppRun.click(screen.get(), R.id.tab_two);
		ListView byRebate = AppRun.list(screen.get(), 1);
		AppRun.waitFor(() -> byRebate.getCount() == 5);
		AppRun.clickRow(byRebate, 1);
		ActivityController<MianActivitySalesDetailsManager> statistics = AppRun.start(screen.get());
		AppRun.click(statistics.get(), R.id.tab_three);
		ListView years = AppRun.list(statistics.get(), 1);
		AppRun.waitFor(() -> years.getCount() == 2);
		AppRun.clickRow(years, 0);
		ActivityController<Activity> products = AppRun.start(statistics.get());
		ListView list = products.get().findViewById(R.id.listview_shoplist);
		AppRun.waitFor(() -> list.getAdapter() != null);
		// The screens are torn down in the reverse of the order they were opened, innermost first.
		products.pause().stop().destroy();
		statistics.pause().stop().destroy();
		screen.pause().stop().destroy();
	}

	private static long dispatchers() {
		// Counts the live threads that are Volley NetworkDispatcher instances across the whole
		// JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	private static List<List<String>> products(Activity statistics) {
		Activity products = AppRun.next(statistics);
		ListView list = products.findViewById(R.id.listview_shoplist);
		AppRun.waitFor(() -> list.getAdapter() != null);
		return AppRun.rows(list);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (List<String> row : AppRun.rows(list)) {
			// The prefix is stripped, so that rows with and without the label compare as plain
			// shop names.
			names.add(row.get(0).replace("店铺名：", ""));
		}
		return names;
	}
}
