/*
 * Robolectric tests of the shop management screen, opened from the dashboard's first entry through
 * an ActivityController so that it can be recreated. Its first list holds audited shops and the
 * second tab's list holds pending ones. A pending row is started for a result, and audit feeds
 * that result back by hand, after which both lists must change. Detail screens are checked for
 * their texts, product lists and three identity pictures, which must show the failure drawable for
 * a shop that has none.
 */
package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.fragment.AuditedFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * These are the three image views filled from a shop's identity record; tests wait until each
	 * of them has a drawable.
	 */
	private static final int[] IDENTITY = { R.id.img_IDfront, R.id.img_IDback, R.id.img_BusinessLicense };
	private ActivityController<MianActivityShopManger> managerScreen;
	private MianActivityShopManger manager;

	@Before
	public void setUp() throws Exception {
		AppRun.startServer();
		MainActivity dashboard = AppRun.dashboard();
		AppRun.click(dashboard, R.id.ll_Click1);
		managerScreen = AppRun.start(dashboard);
		manager = managerScreen.get();
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	@Test
	public void auditedShopShowsItsDetailsAndPictures() {
		ListView audited = AppRun.list(manager, 0);
		AppRun.waitFor(() -> audited.getCount() == 2);
		assertEquals(Arrays.asList("川味小厨", "南大街56号"), AppRun.rows(audited).get(1));
		AppRun.clickRow(audited, 0);
		MianActivityShopDetail detail = AppRun.next(manager);
		// The detail screen loads in parts, so the test waits until both layouts are visible and
		// all three pictures are set before reading anything.
		AppRun.waitFor(() -> shown(detail, R.id.Ll_Layout1) && shown(detail, R.id.Ll_Layout) && loaded(detail, IDENTITY));
		// The first ten texts of the whole window, in view order, from the back label down to the
		// section titles.
		assertEquals(Arrays.asList("返回", "老王面馆", "老王面馆", "4.80分", "营业时间：07:00-21:00", "长安路18号", "02988001101",
				"返点值：0.90%", "资质认证", "特色商品"), AppRun.texts(detail.findViewById(R.id.tv_title).getRootView()).subList(0, 10));
		assertEquals(Arrays.asList(Arrays.asList("牛肉面", "￥18.00"), Arrays.asList("炸酱面", "￥15.00")),
				AppRun.rows(detail.findViewById(R.id.gridview_feature)));
		assertEquals("附加商品(1)", AppRun.text(detail, R.id.tv_ProductTitle));
		assertEquals(Arrays.asList(Arrays.asList("卤蛋", "￥2.00")), AppRun.rows(detail.findViewById(R.id.listview_Product)));

		for (int id : IDENTITY) {
			Drawable picture = ((ImageView) detail.findViewById(id)).getDrawable();
			// Any drawable other than the failure resource means that the picture came from the
			// server.
			assertTrue(shadowOf(picture).getCreatedFromResId() != R.drawable.icon_imgfailure);
		}
		AppRun.click(detail, R.id.img_BusinessLicense);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The full-size picture is the first child of the dialog's content view; clicking it must
		// close the dialog.
		ImageView full = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		AppRun.waitFor(() -> full.getDrawable() != null);
		assertTrue(shadowOf(full.getDrawable()).getCreatedFromResId() != R.drawable.icon_imgfailure);
		full.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void auditingPassesAndRefusesPendingShops() {
		ListView audited = AppRun.list(manager, 0);
		AppRun.click(manager, R.id.tab_two);
		ListView pending = AppRun.list(manager, 1);
		AppRun.waitFor(() -> audited.getCount() == 2 && pending.getCount() == 2);
		assertEquals(Arrays.asList("甜品时光", "小寨东路3号"), AppRun.rows(pending).get(0));

		audit(pending, R.id.tv_passed);
		// Passing moves the shop from pending to audited, where it is appended as row 2. Refusing
		// below removes it from pending only, so audited stays at 3.
		AppRun.waitFor(() -> pending.getCount() == 1 && audited.getCount() == 3);
		assertEquals(Arrays.asList("甜品时光", "小寨东路3号"), AppRun.rows(audited).get(2));

		audit(pending, R.id.tv_refuse);
		AppRun.waitFor(() -> pending.getCount() == 0);
		assertEquals(3, audited.getCount());
	}

	@Test
	public void reloadKeepsTheShownShopsUntilItsAnswer() {
		ListView audited = AppRun.list(manager, 0);
		AppRun.waitFor(() -> audited.getCount() == 2);
		// The broadcast asks the audited list to reload. Clicking straight away must still open
		// the shop that was shown, so the old rows must stay in place until the new answer
		// arrives.
		LocalBroadcastManager.getInstance(manager).sendBroadcastSync(new Intent(AuditedFragment.Action));
		AppRun.clickRow(audited, 0);
		assertEquals("老王面馆", ((ShopBean.Shop) shadowOf(manager).getNextStartedActivity().getSerializableExtra("shop")).getShopname());
	}

	@Test
	public void recreatedManagerKeepsItsTabOneOfEachListAndOneReceiver() throws Exception {
		AppRun.click(manager, R.id.tab_two);
		// mReceivers is private to LocalBroadcastManager and is read through reflection; an
		// unchanged size after recreate means the old instance unregistered what the new one
		// registered.
		int receivers = receivers();
		managerScreen.recreate();
		assertEquals(receivers, receivers());
		MianActivityShopManger again = managerScreen.get();
		AppRun.assertTab(again, 2, 1);
		ListView pending = AppRun.list(again, 1);
		AppRun.waitFor(() -> pending.getCount() == 2);
		AppRun.click(again, R.id.tab_one);
		AppRun.assertTab(again, 2, 0);
	}

	@Test
	public void shopWithoutIdentityShowsTheFailurePicture() {
		AppRun.click(manager, R.id.tab_two);
		ListView pending = AppRun.list(manager, 1);
		AppRun.waitFor(() -> pending.getCount() == 2);
		AppRun.clickRow(pending, 1);
		// Pending rows are started for a result, so the detail screen is built here from that
		// recorded intent.
		Activity detail = AppRun.open(shadowOf(manager).getNextStartedActivityForResult().intent);
		AppRun.waitFor(() -> loaded(detail, IDENTITY));
		for (int id : IDENTITY) {
			Drawable picture = ((ImageView) detail.findViewById(id)).getDrawable();
			assertEquals(R.drawable.icon_imgfailure, shadowOf(picture).getCreatedFromResId());
		}
	}

	/** Opens the first pending shop, taps pass or refuse, and hands the result back as the system would. */
	private void audit(ListView pending, int button) {
		AppRun.clickRow(pending, 0);
		Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
		Activity details = AppRun.open(intent);
		AppRun.click(details, button);
		AppRun.waitFor(details::isFinishing);
		// The details screen was built on its own, so its result code is read from its shadow and
		// delivered to the manager together with the same intent.
		shadowOf(manager).receiveResult(intent, shadowOf(details).getResultCode(), null);
	}

	private int receivers() throws Exception {
		Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
		field.setAccessible(true);
		return ((Map<?, ?>) field.get(LocalBroadcastManager.getInstance(manager))).size();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns false as soon as any of the given image views still has no drawable.
	 */
	private static boolean loaded(Activity activity, int... ids) {
		for (int id : ids) {
			if (((ImageView) activity.findViewById(id)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}
}
