/*
 * Checks the app's response when the same phone logs in from a second connection. The test logs
 * in, opens the user centre on top of home, then opens a raw socket to the server and sends a
 * login for the same account. It waits for the warning dialog and clicks its confirm button. The
 * user centre must then finish and Login must start with the exit extra, while home stays.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.struct.send.LongInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LoggedInElsewhereTest extends AppTest {

	/** A login of the same phone elsewhere warns once, on the screen in front, and returns to Login. */
	@Test
	public void warnsOnTheTopScreenAndReturnsToLogin() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		Views.click(home, R.id.img_user_centre);
		UserCentreActivity centre = Host.next();
		// A separate socket to the server's TCP port plays the second device.
		Socket other = new Socket("127.0.0.1", server.getTcpPort());
		// The frame is built with the app's own JsonAnalyConfig.writeObject, carrying the same
		// phone and password.
		other.getOutputStream().write(JsonAnalyConfig.writeObject((byte) -33, new LongInfo(PHONE, PASSWORD)));
		waitUntil("the warning", new Callable<Boolean>() {
			public Boolean call() {
				return warnings().size() > 0;
			}
		});
		// Running the main looper to idle lets any further posted dialogs show, so the count of
		// exactly one is meaningful.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, warnings().size());
		Dialog warning = warnings().get(0);
		warning.findViewById(R.id.btn_pos).performClick();
		Intent started = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("exit", started.getStringExtra("exit"));
		assertTrue(centre.isFinishing());
		assertFalse(home.isFinishing());
		other.close();
	}

	/**
	 * Collects every shown dialog whose message view holds the logged-elsewhere text; dialogs
	 * without that view are skipped.
	 */
	private static List<Dialog> warnings() {
		List<Dialog> found = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView msg = (TextView) dialog.findViewById(R.id.txt_msg);
			if (msg != null && "该账号在其他地方登录".equals(msg.getText().toString())) {
				found.add(dialog);
			}
		}
		return found;
	}
}
