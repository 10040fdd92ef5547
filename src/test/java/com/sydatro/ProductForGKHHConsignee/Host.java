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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does what Android does for the app under Robolectric: creates the service that the app starts,
 * creates the activities that it starts on top of the screen in front (which pauses), destroys a
 * screen once it finishes (the one under it gets the result it asked for and comes back to the
 * front), and runs the main looper while the app waits on the network.
 */
public class Host {

	private static boolean serviceCreated;
	/** The screens the user has, bottom to top. */
	private static final List<Screen> screens = new ArrayList<Screen>();

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final boolean forResult;
		boolean resumed = true;

		Screen(ActivityController<? extends Activity> controller, boolean forResult) {
			this.controller = controller;
			this.forResult = forResult;
		}
	}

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
		screens.clear();
	}

	/**
	 * Ends the app at the end of a test: runs what the main looper has due, then destroys the screens
	 * left, top first, so that what a thread hands on after the test reaches no screen of it.
	 */
	public static void end() {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).controller.close();
		}
		screens.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen in front of the others, as a launcher or another screen does. */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return open(cls, intent, false);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent, boolean forResult) {
		settle();
		startServices();
		if (!screens.isEmpty() && top().resumed) {
			top().controller.pause();
			top().resumed = false;
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		screens.add(new Screen(controller, forResult));
		startServices();
		settle();
		return controller.get();
	}

	/** Creates the activity the app started last, with the intent it gave. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			throw new AssertionError("no activity started: " + intent);
		}
		boolean forResult = false;
		if (!screens.isEmpty()) {
			ShadowActivity front = shadowOf(top().controller.get());
			IntentForResult request = front.peekNextStartedActivityForResult();
			if (request != null && request.intent == intent) {
				forResult = front.getNextStartedActivityForResult().requestCode >= 0;
			}
		}
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent, forResult);
	}

	/** Another app's screen, started for a result (camera, gallery), hands it back to the screen in front. */
	public static void answer(Intent request, int resultCode, Intent data) {
		Screen front = top();
		front.controller.pause();
		shadowOf(front.controller.get()).receiveResult(request, resultCode, data);
		front.controller.resume();
		idle();
	}

	/** Runs what the main looper has due, then ends the screens that finished. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	private static Screen top() {
		return screens.get(screens.size() - 1);
	}

	/**
	 * Destroys each screen that finished. The one under it gets the result it asked for and, unless
	 * the finished screen opened another of the app's screens, is resumed first.
	 */
	private static void settle() {
		List<Screen> finished = new ArrayList<Screen>();
		for (int i = screens.size() - 1; i >= 0; i--) {
			Screen screen = screens.get(i);
			Activity activity = screen.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			screens.remove(i);
			finished.add(screen);
			if (screen.resumed) {
				screen.controller.pause();
			}
			if (screen.forResult && i > 0) {
				shadowOf(screens.get(i - 1).controller.get()).receiveResult(activity.getIntent(),
						shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			}
		}
		Intent opening = shadowOf(app()).peekNextStartedActivity();
		if (!finished.isEmpty() && !screens.isEmpty() && !top().resumed && (opening == null || opening.getComponent() == null)) {
			top().controller.resume();
			top().resumed = true;
		}
		for (Screen screen : finished) {
			screen.controller.close();
		}
		if (!finished.isEmpty()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper (its clock too), ending the screens that finish, until the condition holds; fails after 15 s. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			settle();
			Thread.sleep(20);
		}
		settle();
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
