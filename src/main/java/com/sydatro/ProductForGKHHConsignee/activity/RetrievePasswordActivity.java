/*
 * Lets a user reset a password by phone number in two steps over two network paths. The send-code
 * button calls HttpService.writeObject on a worker thread and, on success, starts a 120-second
 * countdown that relabels the button. The submit button checks all four fields, shows a dialog and
 * sends a serialized RetrievePassword over a raw socket on another thread. Both worker threads
 * report only through mHandler, which makes every UI change, including dismissing the dialog and
 * finishing with the phone number as result.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.entity.VerificationCode;
import com.sydatro.ProductForGKHHConsignee.service.HttpService;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.RetrievePassword;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 找回密码
 * 
 */
public class RetrievePasswordActivity extends BaseActivity {

	private Context context = this;
	@ViewInject(R.id.etxt_phoneNo)
	private EditText etxt_phoneNo;
	@ViewInject(R.id.etxt_verifyCode)
	private EditText etxt_verifyCode;
	@ViewInject(R.id.etxt_passWord)
	private EditText etxt_passWord;
	@ViewInject(R.id.etxt_redoPassword)
	private EditText etxt_redoPassword;
	@ViewInject(R.id.btn_verifyCode)
	private TextView btn_verifyCode;
	@ViewInject(R.id.btn_alter)
	private TextView btn_alter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject so the annotated view ids resolve against
		// it; the injected fields are null until then.
		setContentView(R.layout.activity_retrieve_pwd);
		// activity注解方式
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.btn_left_back, R.id.btn_alter, R.id.btn_verifyCode })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

			break;
		case R.id.btn_verifyCode:
			// The button label doubles as state: while it reads "倒计时 Ns" taps are ignored, until
			// the countdown restores this text.
			if (("" + btn_verifyCode.getText()).equals("发送验证码")) {
				if(!ViewHelper.isNullText(etxt_phoneNo, context, "手机号不能为空")){
					if(ViewHelper.is11NumberView(context, etxt_phoneNo)){
						final String phoneNo = ""+etxt_phoneNo.getText();
						// The request runs off the main thread; a null result posts no message, so
						// nothing is shown, while any exception becomes ANOMALY.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									VerificationCode verificationCode = HttpService.writeObject(phoneNo);
									if(verificationCode != null){
										Message msg = mHandler.obtainMessage();
										msg.what = HandlerMessage.NORMAL;
										msg.obj = verificationCode;
										mHandler.sendMessage(msg);
									}	
								}catch (Exception e) {
									e.printStackTrace();
									// 网络异常请检查网络 
									mHandler.sendEmptyMessage(HandlerMessage.ANOMALY);
								}
							}
						}).start();
					}
				}
			}	
			break;
		case R.id.btn_alter:
            // Checks run in order phone, code, password, confirmation, then the two ViewHelper
            // format checks, and the first failure stops the submit.
            if (!ViewHelper.isNullText(etxt_phoneNo, context, "手机号不能为空")) {
                if (!ViewHelper.isNullText(etxt_verifyCode, context, "验证码不能为空")) {
                    if (!ViewHelper.isNullText(etxt_passWord, context, "密码不能为空")) {
                        if (!ViewHelper.isNullText(etxt_redoPassword, context,
                                "确认密码不能为空")) {
                            if (ViewHelper.is11NumberView(context, etxt_phoneNo) && ViewHelper.is6NumberView(context, etxt_passWord)) {
                                // 发送密码修改协议
                                String driverTel = "" + etxt_phoneNo.getText();
                                String verificationCode = ""
                                        + etxt_verifyCode.getText();
                                String password = "" + etxt_passWord.getText();
                                String redoPwd = ""
                                        + etxt_redoPassword.getText();
                                // A mismatch returns before the dialog is shown, so there is no
                                // dialog left to dismiss.
                                if (!redoPwd.equals(password)) {
                                    ViewHelper.showToast(context, "两次输入的密码不一致");
                                    return;
                                }
                                // The dialog stays up until mHandler receives FAILED, LOSS,
                                // SUCCESS, 5 or ANOMALY, each of which dismisses it.
                                ViewHelper.showDialog();
                                RetrievePassword retrievePassword = new RetrievePassword(driverTel,password,verificationCode);
        						byte[] buffer = retrievePassword.writeObject();
        						startorgTCPTask(buffer);
                            }
                        }
                    }
                }
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built as a field, so it binds to the looper of the thread that constructs the activity, and
	 * every case below runs on that UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.NORMAL:
				// 验证码请求返回
				VerificationCode verificationCode = (VerificationCode) msg.obj;
				ViewHelper.showToast(context, verificationCode.getMsg());
				if (verificationCode.getIsSuccess()) {
					startCountDownTask();
				}
				break;
			case HandlerMessage.ANOMALY:
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "网络异常，请检查网络");
				break;
			case HandlerMessage.INTEGER:
				// 验证码倒计时刷新UI
				int time = (Integer) msg.obj;
				if (time > 0) {
					btn_verifyCode.setText("倒计时 " + time + "s");
				} else {
					btn_verifyCode.setText("发送验证码");
				}
				break;
			case HandlerMessage.FAILED:
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "修改密码失败");
				break;
			case HandlerMessage.LOSS:
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "验证码失效");
				break;
			case HandlerMessage.SUCCESS:
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "修改密码成功");
				Intent data = new Intent();
				String phNo = "" + etxt_phoneNo.getText();
				data.putExtra("phoneNo", phNo);
				// Result code 1 carries the reset phone number under "phoneNo" back to the calling
				// screen.
				setResult(1, data);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			
			// Socket reply result 4 is forwarded as what 5 and shown as the unregistered-number
			// toast.
			case 5:
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "手机号未注册");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Counts down on its own thread, posting the remaining seconds after each one-second sleep:
	 * 119 after the first second, 0 after the 120th. An interrupt ends the loop without resetting
	 * the label.
	 */
	private void startCountDownTask() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int time = 120;
				while (time > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					time--;
					// 发送更新UI的时间
					Message msg = mHandler.obtainMessage();
					msg.what = HandlerMessage.INTEGER;
					msg.obj = time;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	
	/**
	 * Opens a socket to ServerConfig's host and port, writes the request once, then reads replies
	 * in 4096-byte chunks until the server closes the stream. Each read is parsed as a
	 * UserServiceBak and its result is mapped to a handler message; codes other than 0, 1, 3 and 4
	 * post nothing. try-with-resources closes the socket, and any exception, including a failed
	 * connect, posts ANOMALY.
	 */
	private void startorgTCPTask(final byte[] buffer){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (Socket socket = new Socket(ServerConfig.SOCKETHOST, ServerConfig.SOCKETPORT)) {
					OutputStream os = socket.getOutputStream();
					os.write(buffer);
					os.flush();
					InputStream is = socket.getInputStream();
					byte[] buff = new byte[4096];
					while ((is.read(buff)) != -1) {
						UserServiceBak userServiceBak = new UserServiceBak(buff);
						switch (userServiceBak.getResult()) {
						case 0:
							// 修改失败
							mHandler.sendEmptyMessage(HandlerMessage.FAILED);
							break;
						case 1:
							// 修改成功
							mHandler.sendEmptyMessage(HandlerMessage.SUCCESS);
							break;
						case 3:
							// 验证码失效
							mHandler.sendEmptyMessage(HandlerMessage.LOSS);
							break;
						case 4:
							// 手机号未注册
							mHandler.sendEmptyMessage(5);
							break;
						default:
							break;
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// 网络异常请检查网络
					mHandler.sendEmptyMessage(HandlerMessage.ANOMALY);
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, and returning false leaves the key unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}
}
