/*
 * Main screen with four order tabs in a radio group; each tab swaps its fragment into the frame
 * layout. Order-list replies arrive one record at a time in doOrderListQueryBak and collect in
 * list until an end marker, and then the batch goes to the fragment of the checked tab. Work-order
 * replies arrive as JSON in doJsonStruct. A search popup opened by a checkbox sends an
 * OrderListQuery when it is unchecked. The query bytes are kept in buffer so the handler can
 * resend them after a RECONNECTION message.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.fragment.AbnormalOrderFragment;
import com.sydatro.ProductForGKHHConsignee.fragment.AllOrderFragment;
import com.sydatro.ProductForGKHHConsignee.fragment.BeingOrderFragment;
import com.sydatro.ProductForGKHHConsignee.fragment.WorkOrderFragment;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderListQuery;
import com.sydatro.callback.BaseActivity;
import com.sydatro.callback.OnDataEmptyListener;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.SpaceLimitEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnDataEmptyListener {
	
	/**
	 * Initialised with this at construction time, so it is usable in init before any other setup.
	 */
	private Context context=this;
	private RadioGroup rdgOrder;
	private RadioButton rdoTransitOrder;
	private RadioButton rdoAbnormalOrder;
	private RadioButton rdoAllOrder;
	private RadioButton rdoWorkOrder;

	private BeingOrderFragment beingOrderFragment;// 运输中订单
	private AbnormalOrderFragment abnormalOrderFragment;// 异常订单
	private AllOrderFragment allOrderFragment;// 全部订单
	private WorkOrderFragment workOrderFragment;// 我的工作

	private RelativeLayout rl_popwindow; // popwindow 会选框
	private CheckBox chk_PopWindow; // popwindow 弹出按钮
	private SpaceLimitEditText edt_popView; // popwindow 输入框

	/**
	 * Filled from the saved account in init; it stays "" if reading the account fails, and that
	 * value then goes into every query.
	 */
	private String phoneNo = "";// 手机号

	/**
	 * Becomes true when a search query is sent, is passed with the next completed batch, and is
	 * then reset to false.
	 */
	private boolean isSearch = false;

	/**
	 * Holds the encoded bytes of the last query so the RECONNECTION handler can write exactly the
	 * same request again.
	 */
	private byte[] buffer;

	/**
	 * Collects records of the batch now arriving; it is replaced by a new list after each end
	 * marker.
	 */
	private List<OrderListQueryBak> list;

	/**
	 * Handles only RECONNECTION. After 1000 ms it rewrites buffer to the current TCP task, and
	 * shows the network toast if there is no task or the write throws. A null buffer is skipped
	 * silently.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 延迟一秒后重发查询请求
			if (msg.what == HandlerMessage.RECONNECTION) {
				this.postDelayed(new Runnable() {
					@Override
					public void run() {
						TCPMessagingTask task = TCPMessagingTask.getInstance();
						if (task != null) {
							try {
								if (buffer != null) {
									task.write(buffer);
								}
							} catch (IOException e) {
								e.printStackTrace();
								ViewHelper.showToast(context, "网络异常，请检查网络");
							}
						} else {
							ViewHelper.showToast(context, "网络异常，请检查网络");
						}
					}
				}, 1000);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
		// Binds the @OnClick method to its listed view ids; the fields read in init come from
		// findViewById, not from this injection.
		ViewUtils.inject(this);
	}

	// 初始化操作
	private void init() {
		list = new ArrayList<OrderListQueryBak>();
		try {
			// If no account is saved or the cast fails, the exception is caught and phoneNo keeps
			// its "" default.
			Account account = (Account) DataShared.getSharedPreferences(context);
			phoneNo = account.getDriverTel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		rdgOrder = (RadioGroup) findViewById(R.id.rdgOrder);
		rdgOrder.setOnCheckedChangeListener(this);
		rdoTransitOrder = (RadioButton) findViewById(R.id.rdoTransitOrder);
		rdoAbnormalOrder = (RadioButton) findViewById(R.id.rdoAbnormalOrder);
		rdoAllOrder = (RadioButton) findViewById(R.id.rdoAllOrder);
		rdoWorkOrder = (RadioButton) findViewById(R.id.rdoWorkOrder);
		rl_popwindow = (RelativeLayout) findViewById(R.id.rl_popwindow);
		edt_popView = (SpaceLimitEditText) findViewById(R.id.popw_edittext);
		chk_PopWindow = (CheckBox) findViewById(R.id.chk_PopWindow);
		chk_PopWindow.setOnCheckedChangeListener(this);

		// Each fragment is created once and reused on every tab switch, so getReceive calls always
		// reach these same instances.
		beingOrderFragment = new BeingOrderFragment();
		abnormalOrderFragment = new AbnormalOrderFragment();
		allOrderFragment = new AllOrderFragment();
		workOrderFragment = new WorkOrderFragment();
		createFragment(beingOrderFragment);
	}

	private void createFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace drops whatever fragment is in the frame, and because nothing is added to the
		// back stack, back does not step through tabs.
		ft.replace(R.id.laout_frameLayout, fragment);
		ft.commit();
	}

	@Override
	// 订单列表的接收
	protected void doOrderListQueryBak(OrderListQueryBak orderListQueryBak) {
		super.doOrderListQueryBak(orderListQueryBak);
		if (orderListQueryBak != null) {
			// A record is stored whenever its order code is non-empty, even if it also carries the
			// end marker.
			if (!orderListQueryBak.getOrdCode().equals("")) {
				list.add(orderListQueryBak); // 列表首先收到订单数据 最后收到结束标志 此时 把三个信息放在订单当中都可以
			}
			// A station of exactly "\r\n" ends the batch. For example, records A, B, C followed by
			// a marker with an empty code deliver [A, B, C]. Only the checked tab's fragment
			// receives it; when the work tab is checked, no fragment gets the batch and it is
			// discarded.
			if (orderListQueryBak.getStation().equals("\r\n")) {
				if (rdoTransitOrder.isChecked()) {
					beingOrderFragment.getReceive(list, isSearch);
				}
				if (rdoAbnormalOrder.isChecked()) {
					abnormalOrderFragment.getReceive(list, isSearch);
				}
				if (rdoAllOrder.isChecked()) {
					allOrderFragment.getReceive(list, isSearch);
				}
				if (isSearch) {
					isSearch = false;
				}
				if (list != null) {
					list = Collections.emptyList();
					list = null;
				}
				// A fresh list means later records go into a new object, and the list just handed
				// to a fragment is not changed.
				list = new ArrayList<OrderListQueryBak>();
			}
		}
	}

	@Override
	// 工作列表的接收
	protected void doJsonStruct(JsonStruct jsonStruct) {
		super.doJsonStruct(jsonStruct);
		// Work-order JSON is passed on only when its type is WORK_ORDER_LIST_QUERY_BAK and the
		// work tab is checked; otherwise it is dropped.
		if (jsonStruct != null && jsonStruct.getMsgType() == MessageManage.WORK_ORDER_LIST_QUERY_BAK) {
			if (rdoWorkOrder.isChecked()) {
				workOrderFragment.getReceive(jsonStruct.getJson());
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every tab change swaps in the matching fragment and then calls ViewHelper.showDialog.
		switch (checkedId) {
		case R.id.rdoTransitOrder:
			createFragment(beingOrderFragment);
			ViewHelper.showDialog();
			break;
		case R.id.rdoAbnormalOrder:
			createFragment(abnormalOrderFragment);
			ViewHelper.showDialog();
			break;
		case R.id.rdoAllOrder:
			createFragment(allOrderFragment);
			ViewHelper.showDialog();
			break;
		case R.id.rdoWorkOrder:
			createFragment(workOrderFragment);
			ViewHelper.showDialog();
			break;
		}
	}

	/**
	 * popw_search unchecks the checkbox, which fires onCheckedChanged with false and so sends the
	 * search. The other ids only hide the popup, which leaves the checkbox checked and sends
	 * nothing.
	 */
	@OnClick({ R.id.allLayout, R.id.rl_popwindow, R.id.img_user_centre, R.id.popw_search, R.id.btn_mesCentre })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allLayout: // 全局
			if (rl_popwindow.getVisibility() == View.VISIBLE) {
				rl_popwindow.setVisibility(View.GONE);
			}
			break;
		case R.id.img_user_centre: // 用户中心
			if (rl_popwindow.getVisibility() == View.VISIBLE) {
				rl_popwindow.setVisibility(View.GONE);
			}
			Intent intent = new Intent(this, UserCentreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_popwindow: // 黑暗部分
			if (rl_popwindow.getVisibility() == View.VISIBLE) {
				rl_popwindow.setVisibility(View.GONE);
			}
			break;
		case R.id.popw_search: // 查询
			chk_PopWindow.setChecked(false);
			break;
		case R.id.btn_mesCentre:
			if (rl_popwindow.getVisibility() == View.VISIBLE) {
				rl_popwindow.setVisibility(View.GONE);
			}
			startActivity(new Intent(context, MessageLoggingActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setPopWindow(isChecked);
	}

	// 选中搜索框
	private void setPopWindow(boolean isChecked) {
		// Checking the box opens the popup with an empty field; unchecking it hides the popup and
		// sends the query.
		if (isChecked) {
			rl_popwindow.setVisibility(View.VISIBLE);
			edt_popView.setText("");
		} else {
			rl_popwindow.setVisibility(View.GONE);
			// Appending "" turns the Editable into a String, so an empty field gives an empty
			// order code.
			String ordCode = edt_popView.getText() + "";
			// Transit maps to 1, abnormal to 2 and all to 0, and the work tab keeps the default 0.
			// For example, with the abnormal tab checked only the second test matches, so
			// operateType is 2.
			int operateType = 0;
			if (rdoTransitOrder.isChecked()) {
				operateType = 1;
			}
			if (rdoAbnormalOrder.isChecked()) {
				operateType = 2;
			}
			if (rdoAllOrder.isChecked()) {
				operateType = 0;
			}
			// The bytes are stored before sending so the handler passed to sendMessage can resend
			// the same query.
			buffer = new OrderListQuery(phoneNo, 1, 10, ordCode, operateType).writeObject();
			TCPMessagingTask.sendMessage(buffer, context, mHandler);
			isSearch = true;
		}
	}

	// 工单页无红点可更新
	@Override
	public void emptyList() {
	}

	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	long mExitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If presses come at 5000 ms and then 6500 ms, the gap of 1500 is not over 2000, so
			// the home intent starts. A press at 7500 ms instead shows the toast again and resets
			// the time. The activity is not finished either way.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			// The back key is always consumed, so the default back handling never runs for it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}
}
