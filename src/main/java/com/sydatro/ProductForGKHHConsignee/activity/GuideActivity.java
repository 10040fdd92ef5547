/*
 * Splash screen: after a three-second wait on a worker thread, it either logs in automatically
 * with the saved credentials or opens LoginActivity. Auto-login broadcasts a LongInfo to the TCP
 * connect receiver. The reply comes back through doUserServiceBak or doLogin, and each of these
 * finishes this screen and opens HomeActivity on success or LoginActivity otherwise.
 * doNotNetWorkService also falls back to LoginActivity, with a toast.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.entity.Login;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.LongInfo;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;

public class GuideActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate before the worker thread starts, because that thread reads
	 * it for preferences and intents.
	 */
	private Context context;

	/**
	 * The worker thread posts what 202 here, so the switch to LoginActivity is done through this
	 * handler and not on the background thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 202: // 跳转到登录页面
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
				// Finishing removes the splash screen from the back stack, so pressing back on the
				// login screen does not return here.
				GuideActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_guide);
		// An EXIT message goes to the TCP receiver only when a TCPMessagingTask instance already
		// exists; on a cold start nothing is sent.
		if (TCPMessagingTask.getInstance() != null) {
			Intent castIntent = new Intent("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
			castIntent.putExtra("MESSAGE_KEY", HandlerMessage.EXIT);
			sendBroadcast(castIntent);
		}
		// The three-second sleep and the preference read run off the UI thread so the splash
		// layout stays responsive.
		new Thread() {
			@Override
			public void run() {
				Account account = null;
				// Any exception from the sleep or the preference read leaves account null, which
				// takes the path to the login screen below.
				try {
					Thread.sleep(3000);
					account = (Account) DataShared.getSharedPreferences(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isFinishing()) { // 等待中已按返回键离开
					return;
				}
				// There are three outcomes. With no account, or an account whose isSavePwd is
				// false, what 202 opens the login screen. Only an account with a saved password
				// broadcasts its phone and password, and the answer arrives later in
				// doUserServiceBak or doLogin.
				if (account != null) {
					if (account.isSavePwd()) {
						String phoneNo = account.getDriverTel();
						String password = account.getPassWord();
						LongInfo longInfo = new LongInfo(phoneNo, password);
						Bundle bundle = new Bundle();
						// 步骤一：创建一个Intent对象
						Intent intent = new Intent();
						// 步骤二：设置Action
						intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
						// 步骤三：设置广播的属性值
						bundle.putSerializable("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Login", longInfo);
						intent.putExtras(bundle);
						// Limiting the broadcast to this app's package keeps the credentials from
						// reaching receivers in other apps.
						intent.setPackage(context.getPackageName());
						// 步骤四：发送广播
						sendBroadcast(intent);
					} else {
						mHandler.sendEmptyMessage(202);
					}
				} else {
					mHandler.sendEmptyMessage(202);
				}
			}

		}.start();

	}

	@Override
	protected void doUserServiceBak(UserServiceBak userServiceBak) {
		super.doUserServiceBak(userServiceBak);
		// Only replies of type NOTICE_RELONG_INFO_MSG_TYPE act here. Result 1 tells the receiver
		// CONNECT_SUCCESS and opens HomeActivity. Any other result, for example 0, sends
		// CONNECT_FAILED and goes to LoginActivity.
		if (userServiceBak != null && userServiceBak.getMsgType() == MessageManage.NOTICE_RELONG_INFO_MSG_TYPE) {
			switch (userServiceBak.getResult()) {
			case 1:
				Intent intent1 = new Intent();
				intent1.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
				intent1.putExtra("MESSAGE_KEY", HandlerMessage.CONNECT_SUCCESS);
				sendBroadcast(intent1);
				startActivity(new Intent(context, HomeActivity.class));
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			default:
				Intent intent = new Intent();
				intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
				intent.putExtra("MESSAGE_KEY", HandlerMessage.CONNECT_FAILED);
				sendBroadcast(intent);
				startActivity(new Intent(context, LoginActivity.class));
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
		}
	}

	@Override
	protected void doLogin(Login login) {
		super.doLogin(login);
		// The dialog is dismissed before either branch so it is not left showing over the next
		// screen.
		ViewHelper.dismissDialog();
		switch (login.getResult()) {
		case 1: // 登录成功后，跳转到主界面
			startActivity(new Intent(context, HomeActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	@Override
	protected void doNotNetWorkService() {
		super.doNotNetWorkService();
		// Without network the auto-login cannot finish, so the user is sent to the manual login
		// screen.
		ViewHelper.showToast(context, "网络异常，请检查网络");
		startActivity(new Intent(context, LoginActivity.class));
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
