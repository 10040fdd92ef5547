/*
 * Tests the profile screen after login. The first test checks the loaded name, remark and phone,
 * the switch between the edit and submit labels, the refusal of an empty name, and an edit that a
 * later reload shows. The second test points the stored account at a phone the server does not
 * know and expects a failure toast with the screen left in submit mode. The helper open launches
 * the screen and waits until the name field shows the expected value.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.utils.DataShared;

import org.junit.Test;

import java.util.concurrent.Callable;

public class UserInfoActivityTest extends AppTest {

	/** The profile loads, an empty name is refused, an edit is kept by the server. */
	@Test
	public void loadsEditsAndKeepsTheProfile() throws Exception {
		login(PHONE, PASSWORD);
		UserInfoActivity info = open("张三");
		assertEquals("工作日9:00-18:00收货", Views.text(info, R.id.etxt_remark));
		assertEquals(PHONE, Views.text(info, R.id.txt_phoneNo));
		assertEquals("编辑", Views.text(info, R.id.btn_submits));
		assertFalse(Views.view(info, R.id.etxt_name).isEnabled());
		Views.click(info, R.id.btn_submits);
		assertEquals("提交", Views.text(info, R.id.btn_submits));
		assertTrue(Views.view(info, R.id.etxt_name).isEnabled());
		Views.type(info, R.id.etxt_name, "");
		Views.click(info, R.id.btn_submits);
		assertEquals("请填写姓名", toast());

		Views.type(info, R.id.etxt_name, "张小三");
		Views.type(info, R.id.etxt_remark, "周末也收货");
		Views.click(info, R.id.btn_submits);
		waitForToast("修改成功");
		assertEquals("编辑", Views.text(info, R.id.btn_submits));
		// The screen is finished and a new one opened, so the remark checked comes from a fresh
		// load rather than from the edited field.
		info.finish();
		assertEquals("周末也收货", Views.text(open("张小三"), R.id.etxt_remark));
	}

	/** The server refuses a change for a phone it does not know: the screen says so. */
	@Test
	public void refusedChangeIsToldFailed() throws Exception {
		login(PHONE, PASSWORD);
		Account unknown = new Account();
		unknown.setDriverTel("13000000000");
		// The stored account is replaced after login, so the change the screen submits carries the
		// unknown phone.
		DataShared.setSharedPreferences(Host.app(), unknown);
		UserInfoActivity info = Host.launch(UserInfoActivity.class, null);
		Views.type(info, R.id.etxt_name, "赵六");
		Views.click(info, R.id.btn_submits);
		waitForToast("修改失败");
		assertEquals("提交", Views.text(info, R.id.btn_submits));
	}

	private UserInfoActivity open(final String name) throws Exception {
		final UserInfoActivity info = Host.launch(UserInfoActivity.class, null);
		waitUntil("the profile", new Callable<Boolean>() {
			public Boolean call() {
				return Views.text(info, R.id.etxt_name).equals(name);
			}
		});
		return info;
	}
}
