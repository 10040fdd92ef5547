/*
 * Shows the abnormal-event records for one order. init reads the phone number and order sequence
 * id from the launching intent, builds a first-page query of ten items, keeps its serialized bytes
 * in buffer and sends it over the shared TCP task. Replies reaching doJsonStruct are filtered by
 * message type, turned into readable incident lines and pushed to the list adapter. On a
 * reconnection signal the handler resends the same stored bytes one second later.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.adapter.AnomalyInfoAdapter;
import com.sydatro.ProductForGKHHConsignee.entity.AnomalyInfo;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.send.AbnormalDetailQuery;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnomalyInfoActivity extends BaseActivity {
	private Context context;
	private TextView txt_ordCode, txt_arriverName;
	private ListView lvw;
	private int page = 1;
	private String phoneNo = "";
	/**
	 * Serialized form of the last query sent; the reconnection handler resends exactly these
	 * bytes, so it has to be set before the query goes out.
	 */
	private byte[] buffer = null;
	private AnomalyInfoAdapter adapter;
	/**
	 * Collects incident lines across every reply and is never cleared, so a second reply appends
	 * to the earlier lines rather than replacing them.
	 */
	private List<String> list;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.RECONNECTION:
				// Resend the last request after one second
				postDelayed(new Runnable() {
					@Override
					public void run() {
						TCPMessagingTask task = TCPMessagingTask.getInstance();
						if (task != null) {
							try {
								// Still null until init has built the query, so a reconnection
								// signal that arrives earlier sends nothing.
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
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main_anomaly_info);
		init(this);
	}

	private void init(final Activity activity) {
		ViewHelper.setTitle(activity, "异常订单");
		txt_ordCode = (TextView) findViewById(R.id.txt_ordCode);
		txt_arriverName = (TextView) findViewById(R.id.txt_arriverName);
		lvw = (ListView) findViewById(R.id.lvw);
		phoneNo = this.getIntent().getStringExtra("phoneNo");

		// Bundle.getLong gives 0 when the extra is absent.
		long ordIdSeq = this.getIntent().getExtras().getLong("ordIdSeq");

		list = new ArrayList<String>();
		adapter = new AnomalyInfoAdapter(context);

		lvw.setAdapter(adapter);

		// Asks for page 1 with a page size of 10; page is never changed in this class.
		AbnormalDetailQuery abnormalDetailQuery = new AbnormalDetailQuery(
				phoneNo, page, 10, ordIdSeq);

		buffer = abnormalDetailQuery.writeObject();
		TCPMessagingTask.sendMessage(buffer, activity, mHandler);
	}

	@Override
	protected void doJsonStruct(JsonStruct jsonStruct) {
		super.doJsonStruct(jsonStruct);
		JSONObject replyJson;
		JSONArray exceptionArray;
		if (jsonStruct != null) {
			// Other message types are ignored here once the base class has handled them.
			if (jsonStruct.getMsgType() == MessageManage.ABNORMAL_DETAIL_BAK) {
				try {
					replyJson = new JSONObject(jsonStruct.getJson());
					exceptionArray = new JSONArray(
							replyJson.getString("exceptionArray"));
					// A JSONException from any missing key stops the loop; lines already added
					// stay in list, but the adapter is not notified.
					for (int i = 0; i < exceptionArray.length(); i++) {
						JSONObject exception = exceptionArray
								.getJSONObject(i);
						AnomalyInfo anomalyInfo = new AnomalyInfo();
						anomalyInfo.setAbnormalType(exception
								.getInt("abnormalType"));
						anomalyInfo.setAbnormalTime(exception
								.getString("abnormalTime"));
						anomalyInfo.setArriverName(exception
								.getString("arriverName"));
						anomalyInfo.setExceptionpic(exception
								.getString("exceptionpic"));
						anomalyInfo.setExceptionRemark(exception
								.getString("exceptionRemark"));
						anomalyInfo.setOrdCode(exception.getString("ordCode"));
						anomalyInfo.setOrderPicAddr(exception
								.getString("orderPicAddr"));
						anomalyInfo.setOrdIdSeq(exception.getLong("ordIdSeq"));

						// Codes 1 to 8 map to display labels, with 6 and 7 sharing one; any other
						// code leaves the label empty in the incident text.
						String abnormalType = "";
						switch (exception.getInt("abnormalType")) {
						case 1:
							abnormalType = "堵车";
							break;
						case 2:
							abnormalType = "临时调度";
							break;
						case 3:
							abnormalType = "车辆故障";
							break;
						case 4:
							abnormalType = "交通管制";
							break;
						case 5:
							abnormalType = "异常天气";
							break;
						case 6:
						case 7:
							abnormalType = "费用";
							break;
						case 8:
							abnormalType = "货物问题";
							break;
						default:
							break;
						}
						// Set again on each pass, so the header ends up showing the last entry's
						// order code and arriver name.
						txt_ordCode.setText(exception.getString("ordCode"));
						txt_arriverName.setText(exception
								.getString("arriverName"));
						// Example: arriverName "A", abnormalTime "T", orderPicAddr "P", type 3 and
						// remark "R" give A, T and P joined by the fixed separator words, then the
						// label for code 3, then a CRLF and R.
						String incident = exception.getString("arriverName")
								+ " 于 "
								+ exception.getString("abnormalTime")
								+ " 在 "
								+ exception.getString("orderPicAddr")
								+ "提交异常  异常类型："
								+ abnormalType
								+ "\r\n备注："
								+ exception.getString("exceptionRemark");
						list.add(incident);
					}
					// Skips the adapter refresh only when no reply so far has added a line.
					if (list.size() > 0) {
						adapter.notifyItemChanged(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event closes the screen with the slide-out animation;
		// auto-repeat events are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// Returns false for every key, even after finishing on back, so the event is reported as
		// not handled.
		return false;
	}
}
