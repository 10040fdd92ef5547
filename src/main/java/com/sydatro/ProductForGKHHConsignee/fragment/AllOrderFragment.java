/*
 * Fetches all orders (operateType 0) from the server over TCP and shows them in a pull-to-refresh
 * list that grows page by page. The activity is stored as context in onAttach, and onCreateView
 * then creates the adapter and reads the driver phone number. onResume, onRefresh and onLoadMore
 * all end in notifyDataRefresh, which encodes the page request into buffer and sends it with
 * mHandler. getReceive applies a reply, and mHandler's reconnect case writes buffer again after a
 * delay.
 */
package com.sydatro.ProductForGKHHConsignee.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.activity.OrderDetaiInfoActivity;
import com.sydatro.ProductForGKHHConsignee.adapter.OrderAdapter;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderListQuery;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.CustomListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全部订单
 */
public class AllOrderFragment extends Fragment implements
		CustomListView.OnRefreshListener, AdapterView.OnItemClickListener {
	private String phoneNo = ""; // 手机号
	private Context context; // 上下文
	private Account account; // 账号信息
	private OrderAdapter adapter; // 适配器
	/**
	 * Page number sent with each query: set to 1 on resume or refresh, incremented for load-more,
	 * and stepped back when a load-more can't be resent.
	 */
	private int npage = 1;// 页码
	private CustomListView listView;// 全部订单加载视图
	/**
	 * Page size sent with every query alongside npage.
	 */
	private int rows = 10; // 页大小
	private String ordCode = ""; // 订单编号
	/**
	 * ** operateType：1表示在配,2表示异常订单,0表示全部订单
	 */
	private int operateType = 0;
	private List<OrderListQueryBak> list; // 订单集合
	/**
	 * Holds the bytes of the last request, so a reconnect resends exactly what was last asked for.
	 */
	private byte[] buffer = null; // 请求数据

	private Handler mHandler = new Handler() { // handler异步处理数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { // 根据消息类型进行处理
			// Message 402 schedules one resend of buffer after 1000 ms on this handler's thread.
			// If no task instance exists or the write fails, a toast is shown and both list
			// indicators are stopped so the list does not stay loading; a load-more's page goes back.
			case HandlerMessage.RECONNECTION: // 延时重发请求
				postDelayed(new Runnable() {
					@Override
					public void run() {
						TCPMessagingTask task = TCPMessagingTask.getInstance();
						if (task != null) {
							try {
								if (buffer != null)
									task.write(buffer);
							} catch (IOException e) {
								e.printStackTrace();
								ViewHelper.dismissDialog();
								ViewHelper.showToast(context, "网络异常，请检查网络");
								listView.onLoadMoreComplete();
								listView.onRefreshComplete();
								if (npage > 1) npage--; // 加载更多未发出，页码退回
							}
						} else {
							ViewHelper.showToast(context, "网络异常，请检查网络");
							listView.onLoadMoreComplete();
							listView.onRefreshComplete();
							if (npage > 1) npage--; // 加载更多未发出，页码退回
						}
					}
				}, 1000);
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_order, null);
		list = new ArrayList<OrderListQueryBak>();
		// Also reset in onResume, which runs after onCreateView and sends the first request.
		npage = 1;
		adapter = new OrderAdapter(context);
		init(view);
		return view;
	}

	// 初始化界面和数据
	private void init(View view) {
		try {
			// A missing or unreadable account only prints the exception; phoneNo then keeps its
			// empty default and the list still loads with it.
			account = (Account) DataShared.getSharedPreferences(context);
			phoneNo = account.getDriverTel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView = (CustomListView) view.findViewById(R.id.all_rder_listview);
		listView.setOnRefreshListener(this);
		listView.setEmptyView(view.findViewById(R.id.all_default_layout));
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	// 发送请求
	public void notifyDataRefresh() {
		OrderListQuery query = new OrderListQuery(phoneNo, npage, rows, ordCode,
				operateType);
		buffer = query.writeObject();
		// Sending returns nothing; rows appear only once getReceive is called with a reply.
		TCPMessagingTask.sendMessage(buffer, context, mHandler);

	}

	@Override
	public void onResume() {
		super.onResume();
		npage = 1;
		// Any earlier list is discarded, and a fresh ArrayList is left in its place, so load-more
		// replies can be added to it.
		if (list != null) {
			list = Collections.emptyList();
			list = null;
		}
		list = new ArrayList<OrderListQueryBak>();
		// 发送通知刷新listview内容
		notifyDataRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Adapter index is position minus 1, so the row at position 2 opens item 1; errors
			// such as a null item are printed and the tap does nothing.
			OrderListQueryBak item = (OrderListQueryBak) adapter
					.getItem(position - 1);
			Intent intent = new Intent();
			intent.setClass(context, OrderDetaiInfoActivity.class);
			intent.putExtra("ordIdSeq", item.getOrdIdSeq());
			intent.putExtra("phoneNo", phoneNo);
			intent.putExtra("originalIdSeq", item.getOriginalIdSeq());
			intent.putExtra("orderSendStatus", item.getOrderSendStatus());
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Clearing and going back to page 1 means the refreshed reply starts the list over.
		if (list.size() != 0) {
			list.clear();
		}
		npage = 1;
		notifyDataRefresh();
	}

	@Override
	public void onLoadMore() {
		// Page goes up first, e.g. 1 to 2, and the request then asks for page 2; a failed resend
		// brings it back to 1.
		npage++;
		notifyDataRefresh();
	}

	// 获取响应，刷新界面列表
	public void getReceive(List<OrderListQueryBak> list, boolean isSearch) {
		ViewHelper.dismissDialog();
		listView.onLoadMoreComplete();
		listView.onRefreshComplete();
		// A refresh reply replaces the list with the caller's list object, while a load-more reply
		// is added to the end of the current one.
		if (isSearch) {// 刷新、下拉操作
			this.list = list;
		} else {// 加载、上拉操作
			this.list.addAll(list);
		}
		// The adapter always gets the whole accumulated list, not only the new page.
		adapter.notifyItemChanged(this.list, phoneNo);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
}
