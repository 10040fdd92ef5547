/*
 * Registers a new account with a phone number, password and SMS verification code. The code button
 * asks HttpService for a code on a worker thread and, if that succeeds, starts a 120-second
 * countdown shown on the same button. The register button checks the fields, encodes a
 * UserRegistered message and sends it over a new socket in startorgTCPTask. Worker threads only
 * post to mHandler, which turns each result into a toast, new button text or, on success, a login
 * broadcast and a jump to UserCentreActivity. Login replies come back through doUserServiceBak and
 * doLogin. Result 1 saves the account and opens HomeActivity; any other result opens
 * LoginActivity.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.entity.Login;
import com.sydatro.ProductForGKHHConsignee.entity.VerificationCode;
import com.sydatro.ProductForGKHHConsignee.service.HttpService;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.LongInfo;
import com.sydatro.ProductForGKHHConsignee.struct.send.UserRegistered;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.SpaceLimitEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context = this;
	@ViewInject(R.id.btn_regist)private TextView btn_regist;
	@ViewInject(R.id.etxt_phoneNo)private SpaceLimitEditText etxt_phoneNo;
	@ViewInject(R.id.etxt_passWord)private SpaceLimitEditText etxt_passWord;
	@ViewInject(R.id.etxt_verifyCode)private SpaceLimitEditText etxt_verifyCode;
	@ViewInject(R.id.btn_verifyCode)private TextView btn_verifyCode;
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there, and the
	 * background threads can change views only by posting here.
	 */
	private Handler mHandler = new Handler(){ 
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.NORMAL:
				// The server's message is shown whether or not the request succeeded; the
				// countdown starts only on success.
				VerificationCode verificationCode = (VerificationCode) msg.obj;
				ViewHelper.showToast(context,verificationCode.getMsg());
				if(verificationCode.getIsSuccess()){
					startCountDownTask();
				}
				break;
			case HandlerMessage.SUCCESS:
				//注册成功，自动登录
				String userName = etxt_phoneNo.getText()+"";
				String passWord = etxt_passWord.getText()+"";
				LongInfo longInfo = new LongInfo(userName,passWord);
				//将数据封装在Bundle中
				Bundle bundle = new Bundle();
				// The login info travels under this extra key to the receiver registered for the
				// action below. setPackage keeps the broadcast inside this app.
				bundle.putSerializable("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Login", longInfo);
				Intent intent = new Intent();
				intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
				intent.setPackage(getPackageName());
				intent.putExtras(bundle);
				sendBroadcast(intent);//启动记录长连接广播
								
				startActivity(new Intent(RegisterActivity.this,UserCentreActivity.class));
				break;
			case HandlerMessage.FAILED://注册失败
				ViewHelper.showToast(context,"注册失败");
				break;
			case HandlerMessage.REPEAT://账户已注册
				ViewHelper.showToast(context,"账户已注册");
				break;
			case HandlerMessage.LOSS://验证码失效
				ViewHelper.showToast(context,"验证码失效");
				break;
			case HandlerMessage.INTEGER://验证码倒计时
			    // The obj is the seconds left from startCountDownTask. At 0 the idle label comes
			    // back, and since onClick compares against that exact text, a new code can be
			    // requested again.
			    int cot = (Integer) msg.obj;
			    if(cot>0){
			    	btn_verifyCode.setText("倒计时 "+cot+"s");
			    }else{
			    	btn_verifyCode.setText("发送验证码");
			    }
				break;
			case HandlerMessage.ANOMALY:
				ViewHelper.showToast(context,"网络异常，请检查网络");
				break;
			case HandlerMessage.DEFAULT://数据解析失败
				ViewHelper.showToast(context,"注册失败");
				break;
			default:
				break;
			}
		}	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		
	}
	@OnClick({R.id.btn_left_back,R.id.btn_verifyCode,R.id.btn_regist})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_verifyCode:
			// During the countdown the button reads something like "倒计时 87s", so this text check
			// ignores clicks until the label resets.
			if(("" + btn_verifyCode.getText()).equals("发送验证码")){
				if((ViewHelper.isNullText(etxt_phoneNo,context,"手机号不能为空"))){return;}
				
				final String phoneNo = "" + etxt_phoneNo.getText();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							VerificationCode verificationCode = HttpService.writeObject(phoneNo);
							// A null reply posts nothing, so the user sees no feedback; an
							// exception posts ANOMALY instead.
							if(verificationCode != null){
								Message message = mHandler.obtainMessage();
								message.what = HandlerMessage.NORMAL;
								message.obj = verificationCode;
								mHandler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(HandlerMessage.ANOMALY);
						}
					}
				}).start();
			}
			break;
		case R.id.btn_regist:
			if((ViewHelper.isNullText(etxt_phoneNo,context,"手机号不能为空"))){return;}
			if((ViewHelper.isNullText(etxt_verifyCode,context,"验证码不能为空"))){return;}
			if((ViewHelper.isNullText(etxt_passWord,context,"密码不能为空"))){return;}
			// Registration goes ahead only if ViewHelper.is11NumberView accepts the phone field
			// and is6NumberView accepts the password field. Each check returns early when it
			// fails.
			if(!ViewHelper.is11NumberView(context, etxt_phoneNo)){return;}
			if(!ViewHelper.is6NumberView(context, etxt_passWord)){return;}
			//启动注册线程,连接服务器
			final String driverTel =  etxt_phoneNo.getText()+"";
			final String passWord = ""+etxt_passWord.getText();
			final String verificationCode = ""+etxt_verifyCode.getText();
			final byte[] buffer = new UserRegistered(driverTel, passWord, verificationCode).writeObject();
			startorgTCPTask(buffer);
			break;
		default:
			break;
		}
	}
    private void startorgTCPTask(final byte[] buffer) {
    	  new Thread(new Runnable() {
    				@Override
    				public void run() {
    					// Try-with-resources closes the socket after the server ends the stream or
    					// an error occurs. A later exception still posts ANOMALY, even after a
    					// result message has been sent.
    					try (Socket socket = new Socket(ServerConfig.SOCKETHOST,ServerConfig.SOCKETPORT)) {
    						OutputStream  outputStream  = socket.getOutputStream();
    						outputStream.write(buffer);
    						outputStream.flush();
    						InputStream is = socket.getInputStream();
    						// This buffer shadows the outgoing parameter, and each reply is
    						// decoded from the whole 4096-byte array.
    						byte[] buffer = new byte[4096];
    						int len = -1;
    						StringBuffer sb = new StringBuffer();
    						//循环读取数据
    						while ((len = is.read(buffer)) != -1) {
    							for(int i=0; i<len; i++){  
    				            	sb.append(buffer[i]+",");
    				            }
    							UserServiceBak userServiceBak = new UserServiceBak(buffer);
    							// Result codes map as follows: 1 to SUCCESS, 3 to LOSS, 4 to
    							// REPEAT, 0 to FAILED, and any other value to DEFAULT. One message
    							// is posted for each read that returns data.
    							switch(userServiceBak.getResult()){
    							case 1:  //注册成功
    								mHandler.sendEmptyMessage(HandlerMessage.SUCCESS);
    								break;
    							case 3:  //验证码失效
    								mHandler.sendEmptyMessage(HandlerMessage.LOSS);
    								break;
    							case 4:  //该用户已注册
    								mHandler.sendEmptyMessage(HandlerMessage.REPEAT);
    								break;
    							case 0:  //注册失败
    								mHandler.sendEmptyMessage(HandlerMessage.FAILED);
    								break;
    							default:
    								mHandler.sendEmptyMessage(HandlerMessage.DEFAULT);
    								break;
    							}
    						}
    					} catch (Exception e) {
    						e.printStackTrace();
    						mHandler.sendEmptyMessage(HandlerMessage.ANOMALY);
    					}
    				}
    			}).start();
    		}
	
	//注册完成之后，自动登陆
	@Override
	protected void doUserServiceBak(UserServiceBak userServiceBak) {
		super.doUserServiceBak(userServiceBak);
		if(userServiceBak != null){
			// Only relogin notices are handled. Result 1 saves the account and opens HomeActivity;
			// 0 and every other value return to LoginActivity with the slide-out animation.
			if(userServiceBak.getMsgType() == MessageManage.NOTICE_RELONG_INFO_MSG_TYPE){
				switch (userServiceBak.getResult()) {
				case 1: //1代表登录成功
					ViewHelper.showToast(context, "登录成功");
					//1.记录帐号密码
					Account account = new Account();
					 account.setDriverTel(etxt_phoneNo.getText()+"");
					 account.setPassWord(etxt_passWord.getText()+"");
					 account.setSavePwd(true);
					try {
						// A failed save is only printed, and navigation to HomeActivity still
						// happens.
						DataShared.setSharedPreferences(context, account);
					} catch (IOException e) {
						e.printStackTrace();
					}
					//2.跳转
					startActivity(new Intent(context, HomeActivity.class));
					finish();
					break;
				case 0: //0代表登录失败
					startActivity(new Intent(context, LoginActivity.class));
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				default:
					startActivity(new Intent(context, LoginActivity.class));
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				}
			}
		}
		
		
	}
	@Override
	protected void doLogin(Login login) {
		super.doLogin(login);
		//关闭dialog
		ViewHelper.dismissDialog();
		switch (login.getResult()) {
		case 1: //1代表登录成功
			ViewHelper.showToast(context, "登录成功");
			//1.记录帐号密码
			Account account = new Account();
			 account.setDriverTel(etxt_phoneNo.getText()+"");
			 account.setPassWord(etxt_passWord.getText()+"");
			 account.setSavePwd(true);
			try {
				DataShared.setSharedPreferences(context, account);
			} catch (IOException e) {
				e.printStackTrace();
			}
			//2.跳转
			startActivity(new Intent(context, HomeActivity.class));
			finish();
			break;
		case 0: //0代表登录失败
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		
	}
	/**
	 * Counts down from 120 on a worker thread, posting the value left after each one-second sleep.
	 * The first post is 119 and the last is 0, which restores the button label. If the thread is
	 * interrupted, the loop stops and the label keeps its last count.
	 */
	private void startCountDownTask(){
		// 验证码倒计时
		new Thread(new Runnable() {
			@Override
			public void run() {
				int cot = 120;
				while (cot > 0) {
					try {
						Thread.sleep(1000);
						cot--;
						Message msg = mHandler.obtainMessage();
						msg.what = HandlerMessage.INTEGER;
						msg.obj = cot;
						mHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// Returns false whether or not finish ran, so the key event counts as unhandled.
		return false;
		
	}
}
