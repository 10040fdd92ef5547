package com.sydatro.ProductForGKHHConsignee;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does (README): the manifest's launcher activity with the real
 * Application, against the server that the settings name; prints each screen that comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Activity screen = Host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		print(screen);
		final Activity splash = screen;
		Host.waitUntil("the next screen", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		print(Host.next());
	}

	private static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\nTexts: "
				+ Host.texts(screen.getWindow().getDecorView()));
	}
}
