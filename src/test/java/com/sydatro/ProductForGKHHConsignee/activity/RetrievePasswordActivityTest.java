/*
 * Drives the retrieve-password screen through the helper fill, which types a phone, asks for a
 * code, waits for the countdown label, reads the code the test server issued and submits the new
 * password twice. The tests check three things: a successful change that hands the phone back to
 * the login screen, refusals for mismatched passwords, a wrong code and an unregistered phone, and
 * the message shown when the server is stopped.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class RetrievePasswordActivityTest extends AppTest {

	private void fill(final RetrievePasswordActivity retrieve, String phone, boolean rightCode, String password, String again)
			throws Exception {
		Views.type(retrieve, R.id.etxt_phoneNo, phone);
		Views.click(retrieve, R.id.btn_verifyCode);
		// The code is read from the server only once the button shows the countdown, so the lookup
		// comes after the screen has reacted to the click.
		waitUntil("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				return Views.text(retrieve, R.id.btn_verifyCode).startsWith("倒计时 ");
			}
		});
		String code = server.lastCode(phone);
		// A wrong code is chosen so that it always differs from the issued one: "00000" unless
		// that is the issued code, in which case "11111". For example, an issued "00000" gives
		// "11111".
		Views.type(retrieve, R.id.etxt_verifyCode, rightCode ? code : "00000".equals(code) ? "11111" : "00000");
		Views.type(retrieve, R.id.etxt_passWord, password);
		Views.type(retrieve, R.id.etxt_redoPassword, again);
		Views.click(retrieve, R.id.btn_alter);
	}

	@Test
	public void newPasswordWorksAndLoginGetsThePhone() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		Views.click(login, R.id.btn_losePwd);
		final RetrievePasswordActivity retrieve = Host.next();
		fill(retrieve, PHONE, true, "777777", "777777");
		waitUntil("the password change", new Callable<Boolean>() {
			public Boolean call() {
				return retrieve.isFinishing();
			}
		});
		assertEquals("修改密码成功", toast());
		// the login screen that asked for it gets the phone back
		assertEquals(PHONE, Views.text(login, R.id.etxt_phoneNo));

		Views.type(login, R.id.etxt_passWord, PASSWORD);
		Views.click(login, R.id.btn_login);
		// After the change, the old PASSWORD must be refused, and logging in with "777777" must
		// reach HomeActivity.
		waitForToast("账号或者密码不正确");
		assertEquals(HomeActivity.class, login(PHONE, "777777").getClass());
	}

	@Test
	public void mismatchWrongCodeAndUnknownPhoneAreRefused() throws Exception {
		RetrievePasswordActivity retrieve = Host.launch(RetrievePasswordActivity.class, null);
		fill(retrieve, PHONE, true, "777777", "777778");
		assertEquals("两次输入的密码不一致", toast());
		// Each later case launches a new screen, so no countdown or typed field from the previous
		// case is reused.
		fill(Host.launch(RetrievePasswordActivity.class, null), PHONE, false, "777777", "777777");
		waitForToast("验证码失效");
		fill(Host.launch(RetrievePasswordActivity.class, null), "13600136000", true, "777777", "777777");
		waitForToast("手机号未注册");
	}

	@Test
	public void unreachableServerIsToldAndTheDialogCloses() throws Exception {
		RetrievePasswordActivity retrieve = Host.launch(RetrievePasswordActivity.class, null);
		Views.type(retrieve, R.id.etxt_phoneNo, PHONE);
		Views.type(retrieve, R.id.etxt_verifyCode, "12345");
		Views.type(retrieve, R.id.etxt_passWord, "777777");
		Views.type(retrieve, R.id.etxt_redoPassword, "777777");
		// No code is requested here; the fields are typed directly and the server is stopped just
		// before the submit click, so the network-error toast is expected and the latest dialog
		// must no longer be showing.
		server.stop();
		Views.click(retrieve, R.id.btn_alter);
		waitForToast("网络异常，请检查网络");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
