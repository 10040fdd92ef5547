/*
 * Checks the login screen: what a login stores in the shared preferences, the kept-password option
 * refilling the field on the next launch, a refused password followed by a retry, and input checks
 * made before anything is sent. Success is detected through the success toast or the HomeActivity
 * returned by the shared login helper.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.utils.DataShared;

import org.junit.Test;
import org.robolectric.Shadows;

public class LoginActivityTest extends AppTest {

	@Test
	public void rightLoginSavesAccountAndOpensHome() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		// The shared login helper leaves the keep-password box unchecked, so the stored account
		// has the phone but a null password and savePwd false.
		Account account = (Account) DataShared.getSharedPreferences(home);
		assertEquals(PHONE, account.getDriverTel());
		assertFalse(account.isSavePwd());
		assertNull(account.getPassWord());
		// Kept only when the box is checked: the next login screen fills the password in.
		LoginActivity again = Host.launch(LoginActivity.class, null);
		assertEquals("", Views.text(again, R.id.etxt_passWord));
	}

	@Test
	public void keptPasswordIsFilledInNextTime() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		Views.click(login, R.id.chk_savePwd);
		Views.type(login, R.id.etxt_phoneNo, PHONE);
		Views.type(login, R.id.etxt_passWord, PASSWORD);
		Views.click(login, R.id.btn_login);
		waitForToast("登录成功");
		// Checking the box before logging in stores savePwd true and the password, which the next
		// LoginActivity shows.
		assertTrue(((Account) DataShared.getSharedPreferences(login)).isSavePwd());
		assertEquals(PASSWORD, Views.text(Host.launch(LoginActivity.class, null), R.id.etxt_passWord));
	}

	@Test
	public void wrongPasswordToasts() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		Views.type(login, R.id.etxt_phoneNo, PHONE);
		Views.type(login, R.id.etxt_passWord, "654321");
		Views.click(login, R.id.btn_login);
		waitForToast("账号或者密码不正确");
		// A refused login starts no activity.
		assertNull(Shadows.shadowOf(Host.app()).getNextStartedActivity());
		// Trying again logs in on a new connection and closes the first one.
		TCPMessagingTask first = TCPMessagingTask.getInstance();
		Views.type(login, R.id.etxt_passWord, PASSWORD);
		Views.click(login, R.id.btn_login);
		waitForToast("登录成功");
		// Waits up to 5 seconds for the first connection's thread to end, then requires it gone.
		first.join(5000);
		assertFalse(first.isAlive());
	}

	@Test
	public void incompleteInputIsRefused() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		Views.click(login, R.id.btn_login);
		// Checks run in order: empty phone first, then empty password, then length.
		assertEquals("手机号不能为空", toast());
		Views.type(login, R.id.etxt_phoneNo, PHONE);
		Views.click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		// Ten digits, one short, so the 11-digit rule refuses it even with a password present.
		Views.type(login, R.id.etxt_phoneNo, "1380013800");
		Views.type(login, R.id.etxt_passWord, PASSWORD);
		Views.click(login, R.id.btn_login);
		assertEquals("请输入11位手机号", toast());
	}
}
