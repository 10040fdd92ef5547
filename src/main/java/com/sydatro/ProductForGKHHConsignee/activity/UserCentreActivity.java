/*
 * Personal-centre menu that opens the profile or contact screens and handles logout. Logout asks
 * for confirmation, then broadcasts HandlerMessage.EXIT under a fixed action, starts LoginActivity
 * with an "exit" extra and finishes; the back key returns NO_DATA_RESULTCODE to the caller.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.callback.BaseActivity;
import com.sydatro.constant.NumberCode;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.widget.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 个人中心界面
 * 
 */
public class UserCentreActivity extends BaseActivity implements OnClickListener {

	private Context context = this;
	@ViewInject(R.id.btn_personalConfirm)
	private TextView btn_personalConfirm;// 个人资料
	@ViewInject(R.id.btn_contactDDe56)
	private TextView btn_contactDDe56;// 联系方式
	@ViewInject(R.id.btn_exit)
	private TextView btn_exit;// 退出

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_centre);
		ViewUtils.inject(this);
		ViewHelper.setTitle(this, "个人中心");
	}

	/**
	 * Although the class implements OnClickListener, these buttons are wired through this
	 * annotation when ViewUtils.inject runs in onCreate.
	 */
	@OnClick({ R.id.btn_personalConfirm,R.id.btn_contactDDe56,R.id.btn_exit })
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人资料
			case R.id.btn_personalConfirm:
				Intent intent1 = new Intent(this,UserInfoActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			// 联系方式
			case R.id.btn_contactDDe56:
				Intent intent = new Intent(this,ContactActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			// 退出
			case R.id.btn_exit:
				// Nothing happens until the user confirms; the cancel handler is empty, so this
				// screen stays as it is.
				new AlertDialog(context).builder()
						.setMsg("确认退出")
						.setPositiveButton("确认", new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();  
								// The action string and MESSAGE_KEY extra must match the receiver
								// registered for them, or the EXIT message is not delivered.
								intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService." +
										"TCPConnectReceiver.Action");  
								intent.putExtra("MESSAGE_KEY", HandlerMessage.EXIT);  
								context.sendBroadcast(intent);  
								Intent intent1 = new Intent();
								intent1.setClass(context, LoginActivity.class);
								intent1.putExtra("exit", "exit");
								context.startActivity(intent1);
								finish();
								overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}
						}).setNegativeButton("取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								
							}
						}).show();
				break;
			default:
				break;
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) {
			// The result code is set before finish so the caller receives it; only the first back
			// event acts, and returning false leaves the key unconsumed.
			setResult(NumberCode.NO_DATA_RESULTCODE);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;

	}
}
