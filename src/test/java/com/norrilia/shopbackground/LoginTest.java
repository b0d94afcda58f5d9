/*
 * Robolectric tests of the login screen. Each test starts the HTTP server before it runs and stops
 * it afterwards. One test logs in to the dashboard, checks the category stored in preferences and
 * checks that the next launch skips login. The other test types a series of rejected entries into
 * one login screen and matches each attempt with its own toast.
 */
package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norrilia.shopbackground.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		AppRun.startServer();
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	@Test
	public void loginStoresTheUserAndOpensTheDashboard() {
		MainActivity dashboard = AppRun.dashboard();
		assertEquals("1", SharePrefUtil.getStringData(dashboard, "Shopsortid", ""));
		// The next start goes straight to the dashboard.
		assertEquals(MainActivity.class, AppRun.launch().getClass());
	}

	@Test
	public void eachRefusalShowsItsOwnToast() {
		Activity login = AppRun.launch();
		refuse(login, "", "abc123", "用户名为空");
		refuse(login, "12800138000", "abc123", "用户名输入有误");
		refuse(login, "13800138000", "", "密码为空");
		refuse(login, "13800138000", "a", "密码输入有误");
		refuse(login, "13700137000", "abc123", "该手机号不存在");
		refuse(login, "13800138000", "abc124", "密码错误");
		// With the server stopped, the last attempt, though its entries are valid, can fail only
		// at the network. It must still get its own toast, and it must store nothing under
		// userData.
		AppRun.server.stop();
		refuse(login, "13800138000", "abc123", "当前网络不稳定");
		assertEquals("", SharePrefUtil.getStringData(login, "userData", ""));
	}

	private static void refuse(Activity login, String phone, String password, String toast) {
		// The reset is needed so that the wait below sees only this attempt's toast and not one
		// left over from an earlier call on the same screen.
		ShadowToast.reset();
		AppRun.type(login, R.id.ed_username, phone);
		AppRun.type(login, R.id.ed_userpwd, password);
		AppRun.click(login, R.id.butt_login);
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Every rejected attempt must leave the login screen open, so the next attempt can reuse
		// it.
		assertTrue(!login.isFinishing());
	}
}
