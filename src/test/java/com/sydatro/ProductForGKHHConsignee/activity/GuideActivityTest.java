/*
 * Checks where the splash screen leads from the account stored on the device. Each case may first
 * store an account, then launches GuideActivity and waits until it finishes. It then takes the
 * activity started next and checks its class. Home is reached only when a saved phone and password
 * are kept and the server accepts them. Login is reached with no account, an unkept password, a
 * refused password or an unreachable server.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.utils.DataShared;

import org.junit.Test;

import java.util.concurrent.Callable;

public class GuideActivityTest extends AppTest {

	/**
	 * A null phone leaves the preferences untouched, so the splash finds no stored account;
	 * otherwise the account is saved before launch so the splash reads it on start.
	 */
	private Activity start(String phone, String password, boolean savePwd) throws Exception {
		if (phone != null) {
			Account account = new Account();
			account.setDriverTel(phone);
			account.setPassWord(password);
			account.setSavePwd(savePwd);
			DataShared.setSharedPreferences(Host.app(), account);
		}
		final GuideActivity splash = Host.launch(GuideActivity.class, null);
		// The next activity exists only after the splash has moved on, so Host.next() is called
		// after this wait and not before.
		waitUntil("the splash to move on", new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		return Host.next();
	}

	@Test
	public void noSavedAccountOpensLogin() throws Exception {
		assertEquals(LoginActivity.class, start(null, null, false).getClass());
	}

	@Test
	public void keptPasswordLogsInAndOpensHome() throws Exception {
		assertEquals(HomeActivity.class, start(PHONE, PASSWORD, true).getClass());
	}

	@Test
	public void passwordNotKeptOpensLogin() throws Exception {
		assertEquals(LoginActivity.class, start(PHONE, PASSWORD, false).getClass());
	}

	@Test
	public void refusedOrUnreachableLoginOpensLogin() throws Exception {
		// "000000" is a password the server refuses, so the kept login fails and the splash falls
		// back to Login.
		assertEquals(LoginActivity.class, start(PHONE, "000000", true).getClass());
		// With the server stopped the login cannot connect; the splash still opens Login, and this
		// time shows the network-error toast checked below.
		server.stop();
		assertEquals(LoginActivity.class, start(PHONE, PASSWORD, true).getClass());
		assertEquals("网络异常，请检查网络", toast());
	}
}
