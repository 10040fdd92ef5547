/*
 * Supplies empty defaults for the server-callback hooks of the config BaseActivity and acts on one
 * of them: a user-service reply saying the account has logged in elsewhere. Screens extending this
 * class override only the hooks they need. When that reply arrives and this activity is on top, it
 * shows a dialog the user cannot dismiss. Pressing the confirm button broadcasts EXIT to the TCP
 * connection receiver, opens LoginActivity with an "exit" extra and finishes this screen.
 */
package com.sydatro.callback;

import android.content.Intent;
import android.view.View;

import com.sydatro.ProductForGKHHConsignee.activity.LoginActivity;
import com.sydatro.ProductForGKHHConsignee.entity.Login;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ConsigneeRegisteredData;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderDetaiInfo;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderNodeTrackBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderTrackBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ServerResultBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.widget.AlertDialog;

public class BaseActivity extends com.sydatro.ProductForGKHHConsignee.config.BaseActivity {

	@Override
	protected void doUserServiceBak(UserServiceBak userServiceBak) {
		// The null check comes first so the getters are never called on null. Only a result of 2
		// with the other-login message type triggers the dialog; every other reply is ignored
		// here.
		if (userServiceBak != null && userServiceBak.getMsgType() == MessageManage.OTHER_ARR_LOGIN_MSG_TYPE && userServiceBak.getResult() == 2) {
			String activityName = ViewHelper.topActivityName(this);
			// This is a substring match of the local class name against the top activity name, so
			// the dialog appears only when this screen is the visible one and is skipped
			// otherwise.
			if (activityName.contains(this.getLocalClassName())) {
				new AlertDialog(this).builder().notCancelable().setTitle("警告").setMsg("该账号在其他地方登录")
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The EXIT broadcast is sent before the login screen starts, so
								// the connection receiver gets the exit message ahead of the
								// navigation.
								Intent castIntent = new Intent();
								castIntent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
								castIntent.putExtra("MESSAGE_KEY", HandlerMessage.EXIT);
								sendBroadcast(castIntent);

								Intent intent = new Intent();
								intent.setClass(BaseActivity.this, LoginActivity.class);
								intent.putExtra("exit", "exit");
								startActivity(intent);
								finish();
								// Fade transitions replace the default animation for the switch
								// from this finished screen to the login screen.
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						}).show();
			}
		}
	}

	/**
	 * Like the other overrides below, this one is left empty so that subclasses only need to
	 * implement the callbacks they react to.
	 */
	@Override
	protected void doNotNetWorkService() {

	}

	@Override
	protected void doNoticeLogin(String activityName) {

	}

	@Override
	protected void doConsigneeRegisteredData(ConsigneeRegisteredData consigneeRegisteredData) {

	}

	@Override
	protected void doOrderTrackBak(OrderTrackBak orderTrackBak) {

	}

	@Override
	protected void doOrderListQueryBak(OrderListQueryBak orderListQueryBak) {

	}

	@Override
	protected void doOrderNodeTrackBak(OrderNodeTrackBak orderNodeTrackBak) {

	}

	@Override
	protected void doOrderDetaiInfo(OrderDetaiInfo orderDetaiInfo) {

	}

	@Override
	protected void doGoodsListDetail(GoodsListDetail goodsListDetail) {

	}

	@Override
	protected void doJsonStruct(JsonStruct jsonStruct) {

	}

	@Override
	protected void doServerResultBak(ServerResultBak serverResultBak) {

	}
	
	@Override
	protected void doLogin(Login login) {

	}

}
