/*
 * Main screen that lists the logged-in driver's orders a page at a time, filtered by order type.
 * Checking a type in the radio group resets the page and the list, then sends an OrderListQuery
 * through TCPMessagingTask. Orders come back one at a time through the doOrderListQueryBak hook of
 * BaseActivity, which appends them and refreshes the adapter when an end-marker record arrives.
 * Pull-to-refresh and load-more change the page and send the query again, and the handler resends
 * the stored buffer on reconnection. The settings icon opens the user centre, and pressing back
 * twice within two seconds sends the app home.
 */
package com.sydatro.ProductForGKHHConsignee.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.activity.OrderDetaiInfoActivity;
import com.sydatro.ProductForGKHHConsignee.activity.UserCentreActivity;
import com.sydatro.ProductForGKHHConsignee.adapter.OrderAdapter;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderListQuery;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.CustomListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener,
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
	private Context context;
	private CustomListView lvw;
	private OrderAdapter adapter;
	/**
	 * Order-type filter sent with every query. It is set only by the radio group and starts at 0,
	 * the value the all-orders option uses.
	 */
	private int operateType;
	private String phoneNo = "";// 司机手机号
	/**
	 * One-based page index. The page size is fixed at 10 in notifyDataRefresh.
	 */
	private int page = 1;
	/**
	 * Collects orders across pages and is handed whole to the adapter.
	 */
	private List<OrderListQueryBak> list = new ArrayList<OrderListQueryBak>();
	/**
	 * Holds the last encoded request so the handler can resend it after a reconnection.
	 */
	private byte[] buffer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.main);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		lvw = (CustomListView) findViewById(R.id.lvw);
		lvw.setEmptyView(findViewById(R.id.default_layout));
		lvw.setOnRefreshListener(this);
		lvw.setOnItemClickListener(this);

		findViewById(R.id.img_setting).setOnClickListener(this);
		CheckBox chk_search = (CheckBox) findViewById(R.id.chk_search);
		chk_search.setOnCheckedChangeListener(this);
		RadioGroup rdg_layout = (RadioGroup)findViewById(R.id.rdg_layout);
		rdg_layout.setOnCheckedChangeListener(this);

		try {
			Account account = (Account) DataShared
					.getSharedPreferences(context);
			// If this throws, phoneNo stays empty and the adapter below is still built with it.
			phoneNo = account.getDriverTel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter is built here but attached to the list only in onResume.
		adapter = new OrderAdapter(context, phoneNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_setting:
			startActivity(new Intent(MainActivity.this,
					UserCentreActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
	
	//复选框状态切换
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.chk_search:// 查询

			break;
		}
	}
	
	//订单类型状态切换
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves operateType as it was, but the list is still reset and reloaded.
		switch (checkedId) {
		case R.id.rdo_orderOn://在途订单
			operateType = 1;
			break;
		case R.id.rdo_orderAnomaly://异常订单
			operateType = 2;
			break;
		case R.id.rdo_orderAll://全部订单
			operateType = 0;
			break;
		}
		if (list != null) {
			list = Collections.emptyList();
			list = null;
		}
		page = 1;
		// A fresh list keeps orders of the previous type from mixing with the new ones.
		list = new ArrayList<OrderListQueryBak>();
		notifyDataRefresh();
	}

	/**
	 * 加载列表
	 */
	private void notifyDataRefresh() {
		OrderListQuery orderListQuery = new OrderListQuery(phoneNo, page, 10,
				"", operateType);
		// The bytes are stored so a retry repeats the same page and type.
		buffer = orderListQuery.writeObject();
		TCPMessagingTask.sendMessage(buffer, context, mHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lvw.setAdapter(adapter);
	}

	/**
	 * 加载消息更新UI异步任务
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.RECONNECTION:
				// Resends after one second. On failure, page keeps its value; for example, if page
				// 2 fails, the next load-more asks for page 3.
				postDelayed(new Runnable() {
					public void run() {						
						TCPMessagingTask task = TCPMessagingTask.getInstance();
						if(task == null){
							ViewHelper.showToast(context,"网络异常，请检查网络");
							ViewHelper.dismissDialog();
							lvw.onLoadMoreComplete();
							lvw.onRefreshComplete();
						}else{
							// Only a stored request is resent.
							if(buffer != null){
								try {
									task.write(buffer);
								} catch (IOException e) {
									ViewHelper.showToast(context,"网络异常，请检查网络");
									ViewHelper.dismissDialog();
									lvw.onLoadMoreComplete();
									lvw.onRefreshComplete();
								}
							}
						}		
					}
				}, 1000);
				break;
			}
		}
	};

	@Override
	protected void doOrderListQueryBak(OrderListQueryBak orderListQueryBak) {
		super.doOrderListQueryBak(orderListQueryBak);
		if (orderListQueryBak != null) {
			// Records with an empty order code are not listed but can still trigger the refresh
			// below.
			if (!orderListQueryBak.getOrdCode().equals("")) {
				list.add(orderListQueryBak);
			}
			// A station value of CR LF marks the end of a batch, and the adapter is refreshed only
			// then rather than after every order.
			if (orderListQueryBak.getStation().equals("\r\n")) {
				adapter.notifyItemChanged(list);
			}
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The list is cleared before page 1 is requested, so the reply starts a fresh list.
		if (list.size() != 0) {
			list.clear();
		}
		page = 1;
		notifyDataRefresh();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// The page is raised before sending, so the query asks for the next page.
		page++;
		notifyDataRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The click position is shifted down by one to get the adapter index. Any exception is
			// printed and the click is ignored.
			OrderListQueryBak info = (OrderListQueryBak) adapter
					.getItem(position - 1);
			Intent intent = new Intent();
			intent.setClass(context, OrderDetaiInfoActivity.class);
			intent.putExtra("ordIdSeq", info.getOrdIdSeq());
			intent.putExtra("phoneNo", phoneNo);
			intent.putExtra("originalIdSeq", info.getOriginalIdSeq());
			intent.putExtra("orderSendStatus", info.getOrderSendStatus());
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * 双击返回走出程序
	 */
	long mExitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the hint and stores the time.
			// A second press within 2000 ms, such as 1500 ms later, goes home instead.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// 让Home到前台
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			// The back key is consumed in both branches, so the default finish never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void createFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Replaces whatever fragment frame_layout holds. The commit is queued and applied later.
		ft.replace(R.id.frame_layout, fragment);
		ft.commit();
	}
}
