/*
 * Logs in with a saved account marked to keep its password, then opens the user centre from home
 * and checks that its profile and contact buttons start the matching screens. Log-out is confirmed
 * through the dialog. Afterwards the login screen must show the phone and an empty password, the
 * stored account must have savePwd off and no password, and the test server must no longer reach
 * the connection.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.utils.DataShared;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class UserCentreActivityTest extends AppTest {

	/** Profile and contact open; log out asks, drops the connection and opens Login without the kept password. */
	@Test
	public void opensProfileAndContactAndLogsOut() throws Exception {
		Account kept = new Account();
		kept.setDriverTel(PHONE);
		kept.setSavePwd(true);
		// The account is saved before login, so log-out has a kept-password flag to clear and the
		// assertions on left can show it was cleared.
		DataShared.setSharedPreferences(Host.app(), kept);
		HomeActivity home = login(PHONE, PASSWORD);
		Views.click(home, R.id.img_user_centre);
		UserCentreActivity centre = Host.next();
		Views.click(centre, R.id.btn_personalConfirm);
		assertEquals(UserInfoActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		Views.click(centre, R.id.btn_contactDDe56);
		assertEquals(ContactActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

		Views.click(centre, R.id.btn_exit);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确认退出", ((android.widget.TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
		ask.findViewById(R.id.btn_pos).performClick();
		LoginActivity login = Host.next();
		assertEquals(PHONE, Views.text(login, R.id.etxt_phoneNo));
		assertEquals("", Views.text(login, R.id.etxt_passWord));
		Account left = (Account) DataShared.getSharedPreferences(login);
		assertFalse(left.isSavePwd());
		assertNull(left.getPassWord());
		// Polls until server.ship for an order code returns false, which this test takes as the
		// sign that the app's connection is gone.
		waitUntil("the connection dropped", new Callable<Boolean>() {
			public Boolean call() {
				return !server.ship("GK24050601");
			}
		});
	}
}
