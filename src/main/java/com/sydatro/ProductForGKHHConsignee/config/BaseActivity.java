/*
 * Base screen that listens for server-reply broadcasts on ACTION while it exists. Each broadcast
 * is routed to exactly one abstract do… handler, chosen by the first extra key that matches. The
 * receiver is registered in onCreate and unregistered in onDestroy, so subclasses that override
 * either method must call super.
 */
package com.sydatro.ProductForGKHHConsignee.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sydatro.ProductForGKHHConsignee.entity.Login;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ConsigneeRegisteredData;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderDetaiInfo;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderNodeTrackBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderTrackBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ServerResultBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;

/**
 * 接收服务端回复的广播（TCPMessagingTask、TCPConnectService 发出），按附带的键交给对应的 do… 方法。
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Senders must use this exact action string for the IntentFilter registered in onCreate to
	 * match.
	 */
	public static final String ACTION = "com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION";

	private BaseBroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new BaseBroadcastReceiver();
		// Registered for the whole life of the activity rather than only while it is visible, so
		// replies also reach screens in the background.
		registerReceiver(mReceiver, new IntentFilter(ACTION));
	}

	@Override
	protected void onDestroy() {
		// The null check and the reset keep a second onDestroy from unregistering the receiver
		// twice, which would throw.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// The receiver is removed before super.onDestroy so that no broadcast reaches a screen
		// that is being torn down.
		super.onDestroy();
	}

	/**
	 * An inner, non-static class, so it can call the enclosing activity's handlers directly.
	 */
	public class BaseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// A broadcast that carries no extras is ignored.
			if (bundle == null) {
				return;
			}
			// The keys are tested in a fixed order and only the first match is handled: a bundle
			// holding both "Login" and "JsonStruct" reaches only doLogin. Each value is cast to
			// the handler's type, so a value of another type throws ClassCastException.
			if (bundle.containsKey("UserServiceBak")) {
				doUserServiceBak((UserServiceBak) bundle.getSerializable("UserServiceBak"));
			} else if (bundle.containsKey("Login")) {
				doLogin((Login) bundle.getSerializable("Login"));
			} else if (bundle.containsKey("GoodsListDetail")) {
				doGoodsListDetail((GoodsListDetail) bundle.getSerializable("GoodsListDetail"));
			} else if (bundle.containsKey("OrderListQueryBak")) {
				doOrderListQueryBak((OrderListQueryBak) bundle.getSerializable("OrderListQueryBak"));
			} else if (bundle.containsKey("OrderDetaiInfo")) {
				doOrderDetaiInfo((OrderDetaiInfo) bundle.getSerializable("OrderDetaiInfo"));
			} else if (bundle.containsKey("JsonStruct")) {
				doJsonStruct((JsonStruct) bundle.getSerializable("JsonStruct"));
			} else if (bundle.containsKey("ServerResultBak")) {
				doServerResultBak((ServerResultBak) bundle.getSerializable("ServerResultBak"));
			} else if (bundle.containsKey("ConsigneeRegisteredData")) {
				doConsigneeRegisteredData((ConsigneeRegisteredData) bundle.getSerializable("ConsigneeRegisteredData"));
			} else if (bundle.containsKey("OrderTrackBak")) {
				doOrderTrackBak((OrderTrackBak) bundle.getSerializable("OrderTrackBak"));
			} else if (bundle.containsKey("NotNetWorkService")) {
				doNotNetWorkService();
			}
		}
	}

	/**
	 * Every concrete screen must implement all of these handlers, even those it does not need.
	 */
	protected abstract void doUserServiceBak(UserServiceBak userServiceBak);

	protected abstract void doLogin(Login login);

	protected abstract void doNotNetWorkService();

	protected abstract void doNoticeLogin(String activityName);

	protected abstract void doConsigneeRegisteredData(ConsigneeRegisteredData consigneeRegisteredData);

	protected abstract void doOrderTrackBak(OrderTrackBak orderTrackBak);

	protected abstract void doOrderListQueryBak(OrderListQueryBak orderListQueryBak);

	protected abstract void doOrderNodeTrackBak(OrderNodeTrackBak orderNodeTrackBak);

	protected abstract void doOrderDetaiInfo(OrderDetaiInfo orderDetaiInfo);

	protected abstract void doGoodsListDetail(GoodsListDetail goodsListDetail);

	protected abstract void doJsonStruct(JsonStruct jsonStruct);

	protected abstract void doServerResultBak(ServerResultBak serverResultBak);

}
