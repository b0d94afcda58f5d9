package com.norrilia.shopbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ShopServer;

/**
 * Runs the app as Android would, against the stubs/ server: the server on a loopback port, the
 * proxy setting that points the app's fixed address at it, and the steps from screen to screen.
 */
public final class AppRun {
	public static ShopServer server;

	/** Starts the server on stubs/data.json, with the given orders moved to today. */
	public static void startServer(String... todayOrders) throws Exception {
		JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/data.json"))).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject line = e.getAsJsonObject();
			if (Arrays.asList(todayOrders).contains(line.get("orderid").getAsString())) {
				line.addProperty("time", LocalDate.now() + line.get("time").getAsString().substring(10));
			}
		}
		Path file = Files.createTempFile("data", ".json");
		file.toFile().deleteOnExit();
		Files.writeString(file, data.toString());
		server = ShopServer.start(file, Paths.get("stubs/pictures"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** The launcher's start: the MAIN/LAUNCHER activity, then the screen the splash routes to. */
	public static Activity launch() {
		Activity splash = open(launchIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity next = next(splash);
		assertTrue("the splash stays in the back stack", splash.isFinishing());
		return next;
	}

	public static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", intent);
		return intent;
	}

	/** Logs in through the login screen as the seed manager of category 1 and returns the dashboard. */
	public static MainActivity dashboard() {
		Activity login = launch();
		type(login, R.id.ed_username, "13800138000");
		type(login, R.id.ed_userpwd, "abc123");
		click(login, R.id.butt_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return (MainActivity) next(login);
	}

	/** Builds the activity that the given one started last, as the system would. */
	public static <T extends Activity> T next(Activity from) {
		return AppRun.<T>start(from).get();
	}

	/** As next, keeping the controller, through which a test destroys or recreates the screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return (ActivityController<T>) build(intent);
	}

	/** Builds and shows the activity that an intent names. */
	public static Activity open(Intent intent) {
		return build(intent).get();
	}

	public static ActivityController<? extends Activity> build(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the network threads answer and the main looper deliver, until done or 10 s. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The shown texts (and hints of empty fields) under a view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence shown = tv.getText().length() > 0 || tv instanceof Button ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0) {
				texts.add(shown.toString());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	/** The texts of each row of a list, after it has laid out its rows. */
	public static List<List<String>> rows(android.widget.AdapterView<?> list) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The list of the given fragment of a screen with tabs. */
	public static ListView list(FragmentActivity activity, int fragment) {
		activity.getSupportFragmentManager().executePendingTransactions();
		View view = activity.getSupportFragmentManager().getFragments().get(fragment).getView();
		return (ListView) view.findViewById(R.id.listview_shoplist);
	}

	/** A screen with tabs holds count fragments, shows only the one at shown and marks its tab. */
	public static void assertTab(FragmentActivity screen, int count, int shown) {
		screen.getSupportFragmentManager().executePendingTransactions();
		List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
		assertEquals(count, fragments.size());
		for (int i = 0; i < count; i++) {
			assertEquals(i != shown, fragments.get(i).isHidden());
		}
		int tab = new int[] { R.id.tab_one, R.id.tab_two, R.id.tab_three }[shown];
		assertEquals(Color.parseColor("#B7372E"), ((TextView) screen.findViewById(tab)).getCurrentTextColor());
	}

	public static void clickRow(android.widget.AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
