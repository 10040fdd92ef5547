/*
 * Shows the tracking of one order in two tabs that share the node_frameLayout container: an
 * order-node fragment and a GPS-track fragment. init reads the phone number, order id, order code
 * and sending company from the launching Intent and gives them to the node fragment. Picking the
 * second tab clears the collected points and passes the phone number and order id to the track
 * fragment. Replies arrive through BaseActivity callbacks: doJsonStruct feeds node replies to the
 * node fragment, and doOrderTrackBak collects GPS points in list. The handler passes the finished
 * list to the track fragment one second after the end marker arrives.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.SDKInitializer;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.entity.OrderNode;
import com.sydatro.ProductForGKHHConsignee.fragment.OrderNodeTrackBakFragment;
import com.sydatro.ProductForGKHHConsignee.fragment.OrderTrackBakFragment;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderTrackBak;
import com.sydatro.callback.BaseActivity;
import com.sydatro.widget.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackQueryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private Context context = this;
	private RadioGroup radioGroup;
	private RadioButton radiobutton_one,radiobutton_two;
	private OrderNodeTrackBakFragment orderNodeTrackBakFragment;
	private OrderTrackBakFragment orderTrackBakFragment;
	private String phoneNo = "";
	/**
	 * The default of 1 is always overwritten in init, where Bundle.getLong gives 0 if the extra is
	 * missing.
	 */
	private long ordIdSeq = 1;
	private String ordCode = "";
	private String sendCompany = "";
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 百度地图必须在setContentView的句柄之前执行
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_order_track_query);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		this.phoneNo = getIntent().getStringExtra("phoneNo");
		this.ordIdSeq = getIntent().getExtras().getLong("ordIdSeq");
		this.ordCode = getIntent().getExtras().getString("ordCode");
		this.sendCompany = getIntent().getExtras().getString("sendCompany");
		radioGroup = (RadioGroup) findViewById(R.id.activity_node_radiogroup);
		radiobutton_one = (RadioButton)findViewById(R.id.activity_node_radiobutton_one);
		radiobutton_two = (RadioButton)findViewById(R.id.activity_node_radiobutton_two);
		
		
		radioGroup.setOnCheckedChangeListener(this);
		this.orderNodeTrackBakFragment = new OrderNodeTrackBakFragment();	
		this.orderTrackBakFragment = new OrderTrackBakFragment();
		
		// The node fragment is shown first, but it only receives the query parameters if the
		// layout starts with the first radio button checked.
		createFragment(this.orderNodeTrackBakFragment);
		if(radiobutton_one.isChecked()){
			this.orderNodeTrackBakFragment.setReceive(phoneNo, ordIdSeq, ordCode, sendCompany);
		}

	}
	private void createFragment(Fragment fragment) {
		// support-v4 r7 detaches a fragment replaced by itself: keep the one shown, and run each
		// replace at once so that the next call (one per GPS point) sees it.
		if (fragment.isAdded()) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.node_frameLayout, fragment);
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.activity_node_radiobutton_one:
			createFragment(orderNodeTrackBakFragment);
			break;
		case R.id.activity_node_radiobutton_two:
			// Points from an earlier query are dropped before the new request, so the list handed
			// over later holds only this query's track.
			list.clear();
			this.orderTrackBakFragment.setReceive(phoneNo, ordIdSeq);
			break;
	
		default:
			break;
		}
	}
	@Override
	protected void doJsonStruct(JsonStruct jsonStruct) {
		super.doJsonStruct(jsonStruct);
		// Only order-node replies are handled here, and they are parsed from JSON into an
		// OrderNode; every other message type is left to the base class.
		if(jsonStruct.getMsgType() == MessageManage.ORDER_NODE_TRACK_BAK){
			OrderNode orderNode = JsonAnalyConfig.jsonToObject(
					jsonStruct.getJson(), OrderNode.class);
			this.orderNodeTrackBakFragment.getReceive(orderNode);
		}
	}
	
	/**
	 * Shared on the main thread between doOrderTrackBak, which appends, and the handler, which
	 * hands this same list object to the track fragment.
	 */
	List<OrderTrackBak> list = new ArrayList<OrderTrackBak>();
	@Override
	protected void doOrderTrackBak(OrderTrackBak orderTrackBak) {
		super.doOrderTrackBak(orderTrackBak);
		if(orderTrackBak != null){
			// A point with order id 0 and both coordinates at 0.0 means the order has no GPS data.
			// The alert's button re-checks the first tab, which fires onCheckedChanged and brings
			// back the node fragment.
			if(orderTrackBak.getOrdIdSeq()==0 && orderTrackBak.getGpsLat()== 0.0f && orderTrackBak.getGpsLon()==0.0f){
				new AlertDialog(context).builder().setTitle("提示").setMsg("未检测到GPS数据").setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						radiobutton_one.setChecked(true);
					}
				}).show();
			}else{
				// Called once per point; after the first point the fragment is already added, so
				// the call returns without a transaction.
				createFragment(this.orderTrackBakFragment);
				list.add(orderTrackBak);
				// A station of exactly "\r\n" marks the last point of the track. Message 101 is
				// posted with a 1000 ms delay, and only then is the collected list delivered.
				if (orderTrackBak.getStation().equals("\r\n")) {
					handler.sendEmptyMessageDelayed(101, 1000);
				}
			}
		}
	}
	Handler handler = new Handler(){
		public void dispatchMessage(Message msg) { 
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 101:
				orderTrackBakFragment.getReceive(list);
				break;
			default:
				break;
			}
		}
	};
	
	@OnClick({ R.id.activity_order_track_back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_order_track_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// Returning false reports the key as unhandled, even after finish has been called.
		return false;
		
	}  
}
