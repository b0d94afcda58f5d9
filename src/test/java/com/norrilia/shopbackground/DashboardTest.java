/*
 * Robolectric tests of the dashboard, reached through a real login against the stub server, which
 * is started before each test and stopped after it. They check the title, where each tile leads
 * and the "text" extra it sends, and the back-press toast. They also cover both answers of the
 * logout dialog and the no-data screen's texts and back button.
 */
package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norrilia.shopbackground.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private MainActivity dashboard;

	@Before
	public void setUp() throws Exception {
		// No order ids are passed, so no order is moved to today.
		AppRun.startServer();
		dashboard = AppRun.dashboard();
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	@Test
	public void titleNamesTheCategoryAndTilesOpenTheirScreens() {
		assertEquals("餐饮行业后台管理", AppRun.text(dashboard, R.id.tv_Title));
		int[] tiles = { R.id.ll_Click1, R.id.ll_Click2, R.id.ll_Click3, R.id.ll_Click4, R.id.ll_Click5, R.id.ll_Click6 };
		Class<?>[] screens = { MianActivityShopManger.class, MianActivityOrderManger.class, MianActivitySalesManager.class,
				MainActivityNoData.class, MainActivityNoData.class, MainActivityNoData.class };
		// The first three tiles send no "text" extra, so getStringExtra returns null for them.
		String[] titles = { null, null, null, "财务管理", "活动管理", "运费管理" };
		for (int i = 0; i < tiles.length; i++) {
			AppRun.click(dashboard, tiles[i]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent intent = shadowOf(dashboard).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("text"));
		}
		dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutAsksThenClearsTheUserAndOpensLogin() {
		AppRun.click(dashboard, R.id.butt_logout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要退出？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
		// The negative button only closes the dialog: the dashboard stays open and the saved
		// category id is kept.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor(() -> !dialog.isShowing());
		assertFalse(dashboard.isFinishing());
		assertEquals("1", SharePrefUtil.getStringData(dashboard, "Shopsortid", ""));

		AppRun.click(dashboard, R.id.butt_logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button finishes the dashboard and starts the login screen, and userData
		// then reads as empty.
		AppRun.waitFor(dashboard::isFinishing);
		assertEquals(MainActivityLogin.class, AppRun.next(dashboard).getClass());
		assertEquals("", SharePrefUtil.getStringData(dashboard, "userData", ""));
	}

	@Test
	public void noDataScreenShowsItsTitleAndGoesBack() {
		AppRun.click(dashboard, R.id.ll_Click4);
		MainActivityNoData noData = AppRun.next(dashboard);
		// texts gives the visible texts in layout order, using hints only for empty fields.
		assertEquals("[返回, 财务管理, 暂无数据]", AppRun.texts(noData.getWindow().getDecorView()).toString());
		AppRun.click(noData, R.id.back);
		assertTrue(noData.isFinishing());
	}
}
