/*
 * Shows the logged-in consignee's profile and lets them create or edit name and remark. onCreate
 * reads the phone number from shared preferences and sends a query through TCPMessagingTask; the
 * overridden doConsigneeRegisteredData and doUserServiceBak fill the fields or confirm a save. The
 * button label is the mode flag: "提交" means editable and submits, "编辑" means locked and unlocks on
 * tap. buffer holds the last request sent, so the handler can resend it.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.QueryConsigneeData;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.ConsigneeRegisteredData;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.SpaceLimitEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;

/**
 * 个人资料
 * 
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {

	private SpaceLimitEditText etxt_name;
	private SpaceLimitEditText etxt_remark;
	private TextView txt_phoneNo;
	private TextView btn_submits;
	private Context context = this;
	private String phoneNo = "";
	private byte[] buffer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// init must run first because setAlterStyle uses the views it looks up; inject only binds
		// the @OnClick handler, since no field here carries @ViewInject.
		init(this);
		setAlterStyle();
		ViewUtils.inject(this);
	}

	/**
	 * An empty name means no profile: both fields are editable under "提交". Otherwise the name is
	 * locked, and the remark is locked only when it has text. At onCreate the name is still empty,
	 * so the form starts editable.
	 */
	private void setAlterStyle() {
		if (etxt_name.getText().equals(null)
				|| etxt_name.getText().toString().equals("")) {
			btn_submits.setText("提交");
			etxt_name.setBackgroundResource(R.drawable.btn_1_corners);
			etxt_remark.setBackgroundResource(R.drawable.btn_1_corners);
			etxt_name.setEnabled(true);
			etxt_remark.setEnabled(true);
		} else {
			btn_submits.setText("编辑");
			etxt_name.setBackgroundResource(R.drawable.btn_2_corners);
			etxt_remark.setBackgroundResource(R.drawable.btn_2_corners);
			etxt_name.setEnabled(false);
			if (etxt_remark.getText().equals(null)
					|| etxt_remark.getText().toString().equals("")) {
			} else {
				etxt_remark.setEnabled(false);
			}
		}
	}

	private void init(Activity activity) {
		ViewHelper.setTitle(activity, "个人资料");
		// If reading the account fails, phoneNo keeps its initial empty value and the query below
		// is still sent with it.
		try {
			Account account = (Account) DataShared
					.getSharedPreferences(activity);
			this.phoneNo = account.getDriverTel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 发送查询收货人请求
		QueryConsigneeData queryConsigneeData = new QueryConsigneeData(phoneNo);
		buffer = queryConsigneeData.writeObject();

		TCPMessagingTask.sendMessage(buffer, activity, mHandler);

		etxt_name = (SpaceLimitEditText) findViewById(R.id.etxt_name);
		etxt_remark = (SpaceLimitEditText) findViewById(R.id.etxt_remark);
		btn_submits = (TextView) findViewById(R.id.btn_submits);
		txt_phoneNo = (TextView) findViewById(R.id.txt_phoneNo);// 手机号
		txt_phoneNo.setText(phoneNo);

	}

	@OnClick({ R.id.btn_submits, R.id.btn_left_back })
	public void onClick(View v) {

		switch (v.getId()) {
		// 提交
		case R.id.btn_submits:
			// Branches on the label text set by setAlterStyle or the reply handlers; a blank name
			// stops before sending, while an empty remark is allowed.
			if (btn_submits.getText().equals("提交")) {
				etxt_name.setEnabled(true);
				etxt_remark.setEnabled(true);
				String name = ""+etxt_name.getText();
				String remark = ""+etxt_remark.getText();
				if("".equals(name)){
					ViewHelper.showToast(context, "请填写姓名");
					return;
				}
				// 发送收货人资料协议
				ConsigneeRegisteredData userRegisteredData = new ConsigneeRegisteredData(name, phoneNo, remark);
				buffer = userRegisteredData.writeObject();
				TCPMessagingTask.sendMessage(buffer, context, mHandler);
				
			}else if (btn_submits.getText().equals("编辑")) {
				
				btn_submits.setText("提交");
				etxt_name.setBackgroundResource(R.drawable.btn_1_corners);
				etxt_remark.setBackgroundResource(R.drawable.btn_1_corners);
				etxt_name.setEnabled(true);
				etxt_remark.setEnabled(true);
			}
			
			break;
		// 返回
		case R.id.btn_left_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void doConsigneeRegisteredData(com.sydatro.ProductForGKHHConsignee.struct.receive.ConsigneeRegisteredData consigneeRegisteredData) {
		super.doConsigneeRegisteredData(consigneeRegisteredData);
		// A null record leaves the form as it was; otherwise the fields are filled and the mode
		// recalculated from the new name.
		if (consigneeRegisteredData != null) {
			etxt_name.setText(consigneeRegisteredData.getConsigneeName());
			etxt_remark.setText(consigneeRegisteredData.getRemark());
			setAlterStyle(); // 按返回的资料显示
		}
	}
	
	@Override
	protected void doUserServiceBak(UserServiceBak userServiceBak) {
		super.doUserServiceBak(userServiceBak);
		// Only user-registered-data replies count; result 1 locks the form the way setAlterStyle
		// does for a saved name, any other result shows failure and keeps it editable.
		if (userServiceBak != null && userServiceBak.getMsgType() == MessageManage.USER_REGISTERED_DATA_BAK_MSG_TYPE) {
			if (userServiceBak.getResult() == 1) {
				ViewHelper.showToast(context, "修改成功");
				btn_submits.setText("编辑");
				etxt_name.setBackgroundResource(R.drawable.btn_2_corners);
				etxt_remark.setBackgroundResource(R.drawable.btn_2_corners);
				etxt_name.setEnabled(false);
				if (etxt_remark.getText().equals(null)
						|| etxt_remark.getText().toString().equals("")) {
				} else {
					etxt_remark.setEnabled(false);
				}
			}else {
				ViewHelper.showToast(context, "修改失败");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 延时重发上次的请求
			case HandlerMessage.RECONNECTION:
				// Resends the last built request after one second through the shared
				// TCPMessagingTask instance; with no instance or a failed write the user gets a
				// network toast. This case then falls into default, which does nothing.
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						TCPMessagingTask tcpMessagingTask = TCPMessagingTask.getInstance();
						if (tcpMessagingTask != null) {
							try {
								if (buffer != null) {
									tcpMessagingTask.write(buffer);
								}
							} catch (IOException e) {
								e.printStackTrace();
								ViewHelper.showToast(context, "网络异常，请检查网络");
							}
						}else {
							ViewHelper.showToast(context, "网络异常，请检查网络");
						}
					}
				}, 1000L);
			
			default:
				break;
			}
		}
	};

}
