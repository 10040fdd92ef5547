/*
 * Shows a paged list of work orders for the logged-in driver and lets the user pull to refresh or
 * load more. onAttach stores the host activity as context, and onCreateView builds the list and
 * its adapter from that context, so onAttach must run first. Each reload encodes a
 * WorkOrderListQuery into buffer and sends it through TCPMessagingTask with mHandler as the
 * callback target. mHandler resends the same buffer when it gets a reconnection message.
 * getReceive parses a JSON reply, appends its rows and ends the list's loading states.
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
import com.sydatro.ProductForGKHHConsignee.adapter.WorkOrderAdapter;
import com.sydatro.ProductForGKHHConsignee.entity.Account;
import com.sydatro.ProductForGKHHConsignee.entity.WorkOrderListInfo;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.WorkOrderListQuery;
import com.sydatro.callback.OnDataEmptyListener;
import com.sydatro.utils.DataShared;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.CustomListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderFragment extends Fragment implements CustomListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Set in onAttach to the host activity and used for the adapter, stored preferences, toasts
	 * and intents.
	 */
	private Context context;
	private OnDataEmptyListener dataEmpty;
	private CustomListView listView;
	private WorkOrderAdapter adapter;
	private List<WorkOrderListInfo> list;
	/**
	 * Stays empty if reading the stored account throws in init, and queries are then sent with an
	 * empty phone number.
	 */
	private String phoneNo = "";//司机手机号
	/**
	 * One-based page index sent with each query. onResume and onRefresh reset it to 1, onLoadMore
	 * raises it, and a failed resend of a load-more lowers it again.
	 */
	private int npage = 1;//当前页
	private int rows = 10;//每页显示条数
	/**
	 * Nothing in this class changes it, so every query goes out with an empty waybill filter.
	 */
	private String workSheetCode = "";//运单编号
	/**
	 * Holds the last encoded request so the handler can resend exactly the same bytes after a
	 * reconnection.
	 */
	private byte[] buffer = null;
	private Account account;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_work_order, null);
		list = new ArrayList<WorkOrderListInfo>();
		adapter = new WorkOrderAdapter(context);
		npage = 1;//当前页，加载网络时，必须为1	
		init(layout);
		return layout;
	}

	/**
	 * 初始化控件工具
	 * @param layout
	 */
	private void init(View layout) {
		try {
			// Any exception here, including a null account, is printed and swallowed.
			account = (Account)DataShared.getSharedPreferences(context);//获取用户信息
			phoneNo = account.getDriverTel();//获取本地登录用户手机号
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView = (CustomListView)layout.findViewById(R.id.work_order_listview);
		listView.setOnRefreshListener(this);
		// The list shows this view whenever the adapter has no rows.
		listView.setEmptyView(layout.findViewById(R.id.work_default_layout));
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 加载网络数据
	 */
	public void notifyDataRefresh() {
		//更新网络数据	
		WorkOrderListQuery workOrderListQuery = new WorkOrderListQuery(phoneNo, workSheetCode, npage, rows);
		// The bytes are stored before sending, so a retry repeats the same page. For example,
		// after two load-mores npage is 3, and the retry asks for page 3 again.
		buffer = workOrderListQuery.writeObject();
		TCPMessagingTask.sendMessage(buffer, context, mHandler);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground starts over at page 1 with a new empty list, so the page-1
		// reply is not appended to rows already shown.
		npage = 1;
		if(list != null){
			list = Collections.emptyList();
			list = null;
		}
		list = new ArrayList<WorkOrderListInfo>();
		notifyDataRefresh();
	}
	
	/**
	 * 加载消息更新UI异步任务
	 */
	private Handler mHandler = new Handler() {
		// Only the reconnection code is handled, and any other message is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.RECONNECTION:
				// On 402, waits one second and resends the last request. If there is no task or
				// the write fails, it shows a network toast and ends both the refresh and the
				// load-more state so the list is not left busy; a load-more's page goes back.
				postDelayed(new Runnable() {
					public void run() {
						TCPMessagingTask task = TCPMessagingTask.getInstance();
						if (task != null) {
							try {
								if(buffer != null){
									task.write(buffer);
								}
							} catch (IOException e) {
								e.printStackTrace();
								ViewHelper.showToast(context,"网络异常，请检查网络");
								listView.onLoadMoreComplete();
								listView.onRefreshComplete();
								if(npage > 1) npage--;//加载更多未发出，页码退回
								ViewHelper.dismissDialog();	
							}
						} else {
							ViewHelper.showToast(context,"网络异常，请检查网络");
							listView.onLoadMoreComplete();
							listView.onRefreshComplete();
							if(npage > 1) npage--;//加载更多未发出，页码退回
							ViewHelper.dismissDialog();	
						}						
					}
				}, 1000);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The click position is shifted down by one to get the adapter index. Any exception
			// here, such as a failed cast or an index out of range, is printed and the click is
			// ignored.
			OrderListQueryBak info = (OrderListQueryBak)adapter.getItem(position-1);
			Intent intent = new Intent();
			intent.setClass(context, OrderDetaiInfoActivity.class);
			intent.putExtra("ordIdSeq", info.getOrdIdSeq());
			intent.putExtra("phoneNo", phoneNo);
			intent.putExtra("originalIdSeq", info.getOriginalIdSeq());
			intent.putExtra("orderSendStatus", info.getOrderSendStatus());
			startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		// The list is cleared before page 1 is requested; otherwise getReceive would append the
		// first page after the old rows.
		if(list.size() != 0){
			list.clear();
		}
		npage = 1;
		notifyDataRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before sending. If the resend later fails, the handler steps it back.
		npage++;
		notifyDataRefresh();
	}

	@Override
	public void onClick(View v) {
	
	}
	
	/**
	 * 刷新工单数据
	 * @param msg
	 */
	public void getReceive(String msg) {
		ViewHelper.dismissDialog();
		try {
			JSONObject jObject = new JSONObject(msg);
			// A JSONException from any missing or mistyped field drops the rest of the page; the rows
			// read before it are still shown and the list stops loading.
			JSONArray array = new JSONArray(jObject.getString("exceptionArray"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				WorkOrderListInfo workOrderListInfo = new WorkOrderListInfo();
				workOrderListInfo.setRealNum(jsonObject.getInt("realNum"));
				workOrderListInfo.setWorkSheetSeq(jsonObject.getString("workSheetSeq"));
				workOrderListInfo.setWorkSheetCode(jsonObject.getString("workSheetCode"));
				workOrderListInfo.setDriverPhone(jsonObject.getString("driverPhone"));
				workOrderListInfo.setDriverName(jsonObject.getString("driverName"));
				workOrderListInfo.setPlateNo(jsonObject.getString("plateNo"));
				workOrderListInfo.setTotalOrderNumb(jsonObject.getInt("totalOrderNumb"));
				workOrderListInfo.setTotalWeight(jsonObject.getInt("totalWeight"));
				workOrderListInfo.setTotalVolume(jsonObject.getInt("totalVolume"));
				workOrderListInfo.setWorkSheetSatus(jsonObject.getInt("workSheetSatus"));
				// Rows are appended rather than replaced, so pages build up until onRefresh or
				// onResume starts a new list.
				list.add(workOrderListInfo);
			}
			// The adapter gets the whole accumulated list together with the driver's phone number.
			adapter.notifyItemChanged(list, phoneNo);
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
		} catch (JSONException e) {
			e.printStackTrace();			
			// Any rows parsed before the failure are still handed to the adapter, and both loading
			// states are ended.
			adapter.notifyItemChanged(list, phoneNo);
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
		context = activity;	
		// The host activity must implement OnDataEmptyListener, or this cast throws.
		dataEmpty = (OnDataEmptyListener) activity;
		if(dataEmpty != null){
			//刷新切换红点更新
			dataEmpty.emptyList();
		}		
	}
}
