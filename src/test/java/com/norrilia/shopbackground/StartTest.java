package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: `mvn -q test -Dtest=StartTest` starts the server stand-in with stubs/data.json,
 * launches the app through its launcher intent, lets the splash route and prints the screen that
 * opened with its texts. It is also the test of the launch job.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppRun.startServer();
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	@Test
	public void splashOpensLoginWhenNoUserIsStored() {
		Activity screen = AppRun.launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Texts: " + AppRun.texts(screen.getWindow().getDecorView()));
		assertEquals(MainActivityLogin.class, screen.getClass());
	}

	@Test
	public void splashDestroyedBeforeItsDelayOpensNothing() {
		ActivityController<? extends Activity> splash = AppRun.build(AppRun.launchIntent());
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
