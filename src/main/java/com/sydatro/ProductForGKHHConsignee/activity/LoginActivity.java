/*
 * Login screen: it starts the TCP connect service, fills in the saved phone and possibly the
 * password, and broadcasts a LongInfo with the typed credentials to the TCP receiver. Replies
 * arrive in doUserServiceBak or doLogin. On success both save an Account, storing the password
 * only when the save box is checked, and open HomeActivity. An exit extra in the launching intent
 * clears the saved password. The retrieve-password screen can hand back a phone number to fill in.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.entity.Login;
import com.sydatro.ProductForGKHHConsignee.service.TCPConnectService;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.LongInfo;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.SpaceLimitEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Filled by ViewUtils.inject in onCreate; they are null until that call.
	 */
	@ViewInject(R.id.btn_login)
	private TextView btn_login; // 登录

	@ViewInject(R.id.btn_losePwd)
	private TextView btn_losePwd; // 忘记密码

	@ViewInject(R.id.btn_register)
	private TextView btn_register; // 注册账号

	@ViewInject(R.id.etxt_phoneNo)
	private EditText etxt_phoneNo; // 输入手机号

	@ViewInject(R.id.etxt_passWord)
	private SpaceLimitEditText etxt_passWord; // 输入密码

	@ViewInject(R.id.chk_savePwd)
	private CheckBox chk_savePwd; // 是否保存密码

	private Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Injection must come before init because init writes to the injected fields; the other
		// order would fail on null views.
		ViewUtils.inject(this);
		init();
		btn_losePwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void init() {
		// The service is started by explicit class each time this screen is created.
		Intent service = new Intent();
		service.setAction("com.sydatro.service.TCPConnectService.Action");
		service.setClass(getApplicationContext(), TCPConnectService.class);
		startService(service);

		Account account = null;
		try {
			account = (Account) DataShared.getSharedPreferences(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any non-null exit extra takes the logout branch, whatever its value.
		String exit = this.getIntent().getStringExtra("exit");

		if (account != null) {
			// Normal start: the phone is always shown, the password only when savePwd is true, and
			// the checkbox mirrors the saved flag.
			if (exit == null) {
				boolean savePwd = account.isSavePwd();
				etxt_phoneNo.setText(account.getDriverTel() + "");
				etxt_passWord.setText(savePwd ? account.getPassWord() : "");
				chk_savePwd.setChecked(savePwd);
			} else {
				// Logout keeps the phone but stores the account with savePwd false and no
				// password, so GuideActivity's next auto-login check sends the user here instead.
				etxt_phoneNo.setText(account.getDriverTel() + "");
				account.setSavePwd(false);
				account.setPassWord(null);
				try {
					DataShared.setSharedPreferences(context, account);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@OnClick({ R.id.btn_login, R.id.btn_register, R.id.btn_losePwd })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: // 登录按钮操作
			// Each check runs only if the one before it passed, because of short-circuit
			// evaluation; the broadcast is sent only after all three pass.
			if (!ViewHelper.isNullText(etxt_phoneNo, context, "手机号不能为空") && !ViewHelper.isNullText(etxt_passWord, context, "密码不能为空")) {
				if (ViewHelper.is11NumberView(context, etxt_phoneNo)) {
					ViewHelper.showDialog();
					String phoneNo = etxt_phoneNo.getText() + "";
					String password = etxt_passWord.getText() + "";
					LongInfo longInfo = new LongInfo(phoneNo, password);
					// 将广播的属性存入一个Bundle
					Bundle bundle = new Bundle();
					// 步骤一：创建一个Intent对象
					Intent intent = new Intent();
					// 步骤二：设置Action
					intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
					// 步骤三：设置广播的属性值
					bundle.putSerializable("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Login", longInfo);
					intent.putExtras(bundle);
					// Keeps the credential broadcast within this app's package.
					intent.setPackage(context.getPackageName());
					// 步骤四：发送广播
					sendBroadcast(intent);
				}
			}
			break;
		case R.id.btn_register: // 注册
			// 前台注册页面的点击事件,点击跳转到【注册】页面
			startActivity(new Intent(this, RegisterActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_losePwd: // 找回密码
			// 找回密码点击跳转到【找回密码】页面
			startActivityForResult(new Intent(this, RetrievePasswordActivity.class), 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void doUserServiceBak(UserServiceBak userServiceBak) { // 登录后的处理
		super.doUserServiceBak(userServiceBak);
		// Only NOTICE_RELONG_INFO_MSG_TYPE replies act, with results 0 to 3; any other result
		// value does nothing here.
		if (userServiceBak != null && userServiceBak.getMsgType() == MessageManage.NOTICE_RELONG_INFO_MSG_TYPE) {
			switch (userServiceBak.getResult()) {
			case 0: // 账号或密码不正确
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "账号或者密码不正确");			
				break;
			case 1: // 成功
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "登录成功");
				Account account = new Account();
				account.setDriverTel(etxt_phoneNo.getText() + "");
				// For example, with the box unchecked the stored account has this phone, a null
				// password and savePwd false, so the next start shows an empty password field.
				account.setPassWord(chk_savePwd.isChecked() ? etxt_passWord.getText() + "" : null);
				account.setSavePwd(chk_savePwd.isChecked());
				try {
					DataShared.setSharedPreferences(context, account);
				} catch (IOException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(context, HomeActivity.class));
				// Finishing removes the login screen, so back from HomeActivity does not return to
				// it.
				finish();
				break;
			case 2: // 失败
				ViewHelper.dismissDialog();
				break;
			case 3: // 手机号或者密码为空
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "手机号或密码不能为空");
				break;
			}
		}
	}

	@Override
	protected void doLogin(Login login) {
		super.doLogin(login);
		ViewHelper.dismissDialog();
		// The dialog is already dismissed above. Result 1 saves the account as in doUserServiceBak
		// and opens HomeActivity; any other result only shows the error toast.
		switch (login.getResult()) {
		case 1: // 登录成功后，跳转到主界面。并进行本地保存操作
			ViewHelper.showToast(context, "登录成功");
			Account account = new Account();
			account.setDriverTel(etxt_phoneNo.getText() + "");
			account.setPassWord(chk_savePwd.isChecked() ? etxt_passWord.getText() + "" : null);
			account.setSavePwd(chk_savePwd.isChecked());
			try {
				DataShared.setSharedPreferences(context, account);
			} catch (IOException e) {
				e.printStackTrace();
			}
			startActivity(new Intent(context, HomeActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			ViewHelper.showToast(context, "账号或者密码不正确");
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 1. The returned phone replaces the
		// field, and the old password and save choice are cleared.
		if (requestCode == 1 && resultCode == 1) {
			String phoneNo = data.getStringExtra("phoneNo");
			etxt_phoneNo.setText(phoneNo);
			etxt_passWord.setText("");
			chk_savePwd.setChecked(false);
		}
	}

	@Override
	protected void doNotNetWorkService() {
		super.doNotNetWorkService();
		// The dialog shown on login is dismissed so the user can try again.
		ViewHelper.dismissDialog();
		ViewHelper.showToast(context, "网络异常，请检查网络");
	}
	
	/**
	 * Back sends the user to the launcher without finishing this screen, so the login form is not
	 * closed by back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
