/*
 * Checks registration: asking for a code starts a countdown on the code button, a right code
 * registers the phone and logs straight in to Home, and a wrong code or an already registered
 * phone is refused by toast with the screen left open.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;

import org.junit.Test;

import java.util.concurrent.Callable;

public class RegisterActivityTest extends AppTest {

	/**
	 * A phone the server accepts as new, unlike PHONE, which is already registered.
	 */
	private static final String NEW_PHONE = "13600136000";

	private RegisterActivity askCode(String phone) throws Exception {
		final RegisterActivity register = Host.launch(RegisterActivity.class, null);
		Views.type(register, R.id.etxt_phoneNo, phone);
		Views.click(register, R.id.btn_verifyCode);
		waitUntil("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				// The countdown prefix shows the code request was accepted; only then are the
				// password and code typed.
				return Views.text(register, R.id.btn_verifyCode).startsWith("倒计时 ");
			}
		});
		Views.type(register, R.id.etxt_passWord, "246810");
		return register;
	}

	@Test
	public void registerWithTheCodeLogsIn() throws Exception {
		final RegisterActivity register = askCode(NEW_PHONE);
		// lastCode returns the code the server issued for that phone.
		Views.type(register, R.id.etxt_verifyCode, server.lastCode(NEW_PHONE));
		Views.click(register, R.id.btn_regist);
		waitUntil("the login after registering", new Callable<Boolean>() {
			public Boolean call() {
				return register.isFinishing();
			}
		});
		assertEquals("登录成功", toast());
		assertEquals(HomeActivity.class, Host.next().getClass());
	}

	@Test
	public void wrongCodeOrKnownPhoneIsRefused() throws Exception {
		RegisterActivity register = askCode(NEW_PHONE);
		// Picks a code certain to differ from the one issued: "00000", or "11111" if "00000" was
		// issued.
		Views.type(register, R.id.etxt_verifyCode, "00000".equals(server.lastCode(NEW_PHONE)) ? "11111" : "00000");
		Views.click(register, R.id.btn_regist);
		waitForToast("验证码失效");

		register = askCode(PHONE);
		Views.type(register, R.id.etxt_verifyCode, server.lastCode(PHONE));
		Views.click(register, R.id.btn_regist);
		waitForToast("账户已注册");
		// A known phone is refused and the register screen stays open.
		assertTrue(!register.isFinishing());
	}
}
