package com.sydatro.ProductForGKHHConsignee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.service.TCPConnectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Does what Android does for the app under Robolectric: creates the service that the app starts,
 * creates the activities that it starts, and runs the main looper while the app waits on the network.
 */
public class Host {

	private static boolean serviceCreated;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates TCPConnectService once, as Android does for the first startService, and hands on later starts. */
	public static void startServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (!serviceCreated) {
				serviceCreated = true;
				Robolectric.buildService(TCPConnectService.class, intent).create().startCommand(0, 1);
			}
		}
	}

	public static void reset() {
		serviceCreated = false;
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		startServices();
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		startServices();
		return activity;
	}

	/** Creates the activity the app started last, with the intent it gave. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			throw new AssertionError("no activity started: " + intent);
		}
		return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Runs the main looper (its clock too) until the condition holds; fails after 15 s. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The texts a screen shows, in layout order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
