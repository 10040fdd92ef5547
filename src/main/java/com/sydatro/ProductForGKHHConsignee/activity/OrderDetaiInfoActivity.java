/*
 * Shows the detail of one order fetched over a TCP connection and routes to the tracking,
 * evaluation or sign-for screens. onCreate reads the phone number, order ids and send status from
 * the launching intent, serializes an OrderDetailQuery into buffer and sends it. Replies arrive
 * through the BaseActivity hooks doOrderDetaiInfo and doGoodsListDetail, which fill the text views
 * and the goods list. The handler writes the same buffer again when asked to reconnect. The
 * tracking and sign-for buttons need the detail to have arrived, and the sign-for action depends
 * on the send status passed in.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.adapter.GoodsListDetailAdapter;
import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.entity.OrderDetaiInfo;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderDetailQuery;
import com.sydatro.callback.BaseActivity;
import com.sydatro.constant.NumberCode;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.TimeUtils;
import com.sydatro.utils.TypeConverter;
import com.sydatro.utils.ViewHelper;
import com.sydatro.widget.IosPhoneDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetaiInfoActivity extends BaseActivity implements
		OnClickListener {
	private TextView text_driverName;// 司机名称
	private TextView text_licensePlate;// 车牌号码
	private TextView text_driverTel;// 司机电话
	private TextView img_call;
	private TextView text_ordCode;// 订单编号
	private TextView text_erpWmsOrder;// 业务单号
	private TextView text_custName;// 客户
	private TextView text_totalPiece;// 件数
	private TextView text_weight;// 重量
	private TextView text_volume;// 体积
	private TextView text_remark;// 发货备注
	private TextView text_sendCompany;// 发货公司
	private TextView text_sendAddr;// 发货地址
	private TextView text_sendName;// 联系人
	private TextView text_sendPhone;// 电话1
	private TextView text_sendTel;// 电话2
	private TextView text_startTime;// 订单时间
	private ListView list_goods;
	private TextView btn_two_dimension_code;
	private TextView btn_nodeinfo;
	private TextView btn_sign_for;

	private TextView txt_recCompany;// 收货公司
	private TextView txt_recAddr;// 收货地址
	private TextView txtExerciseMileage;// 运动里程（km）
	private TextView txtParkingCost;// 停车费（￥）
	private TextView txtLuqiaoFee;// 路桥费（￥）
	private TextView txtPublicTrafficFee;// 公路运费（￥）
	private TextView txtOthCost;// 其它费（￥）

	private Intent intent;
	private Context context;

	private String phoneNo = "";
	/**
	 * Order ids from the intent extras; both go into the query, and ordIdSeq is also passed on to
	 * the tracking screen.
	 */
	private long ordIdSeq;
	private long originalIdSeq;
	/**
	 * Taken from the intent, not from the reply; it sets the sign-for button's label and action.
	 */
	private int orderSendStatus;// 运单状态
	/**
	 * Serialized query, kept after sending so the reconnect handler can write the same bytes
	 * again.
	 */
	private byte[] buffer = null;
	/**
	 * Goods entries collected as they arrive; shown in list_goods and passed to the confirmation
	 * screen.
	 */
	List<GoodsListDetail> list = new ArrayList<GoodsListDetail>();
	/**
	 * Stays null until the reply is parsed, and while it is null the tracking and sign-for buttons
	 * do nothing.
	 */
	private OrderDetaiInfo detaiInfo;// 订单详情
	private JSONObject jsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_info);
		context = this;
		ViewUtils.inject(this);
		// init must run before initLayout, because initLayout reads orderSendStatus to choose the
		// sign-for label.
		init(this);
		initLayout(this);
	}

	private void initLayout(Activity activity) {
		ViewHelper.setTitle(activity, "订单详情");
		text_driverName = (TextView) findViewById(R.id.order_detail_driverName);
		text_licensePlate = (TextView) findViewById(R.id.order_detail_licensePlate);
		text_driverTel = (TextView) findViewById(R.id.order_detail_driverTel);
		img_call = (TextView) findViewById(R.id.order_detail_call_img);
		text_ordCode = (TextView) findViewById(R.id.order_detail_ordCode);
		text_erpWmsOrder = (TextView) findViewById(R.id.order_detail_erpWmsOrder);
		text_custName = (TextView) findViewById(R.id.order_detail_custName);
		text_totalPiece = (TextView) findViewById(R.id.order_detail_totalPiece);
		text_weight = (TextView) findViewById(R.id.order_detail_weight);
		text_volume = (TextView) findViewById(R.id.order_detail_volume);
		text_remark = (TextView) findViewById(R.id.order_detail_remark);
		text_sendCompany = (TextView) findViewById(R.id.order_detail_sendCompany);
		text_sendAddr = (TextView) findViewById(R.id.order_detail_sendAddr);
		text_sendName = (TextView) findViewById(R.id.order_detail_sendName);
		text_sendPhone = (TextView) findViewById(R.id.order_detail_sendPhone);
		text_sendTel = (TextView) findViewById(R.id.order_detail_sendTel);
		text_startTime = (TextView) findViewById(R.id.order_detail_startTime);

		list_goods = (ListView) findViewById(R.id.order_detail_listview);
		btn_two_dimension_code = (TextView) findViewById(R.id.order_detail_two_dimension_code);
		btn_nodeinfo = (TextView) findViewById(R.id.order_detail_nodeinfo);
		btn_sign_for = (TextView) findViewById(R.id.order_detail_sign_for);

		txt_recCompany = (TextView) findViewById(R.id.txt_recCompany);
		txt_recAddr = (TextView) findViewById(R.id.txt_recAddr);
		txtExerciseMileage = (TextView) findViewById(R.id.txtExerciseMileage);
		txtParkingCost = (TextView) findViewById(R.id.txtParkingCost);
		txtLuqiaoFee = (TextView) findViewById(R.id.txtLuqiaoFee);
		txtPublicTrafficFee = (TextView) findViewById(R.id.txtPublicTrafficFee);
		txtOthCost = (TextView) findViewById(R.id.txtOthCost);

		ScrollView scrv = (ScrollView) findViewById(R.id.order_detail_scrv);
		// Scrolls to the top so the page opens at its first field.
		scrv.smoothScrollTo(0, 0);
		// Statuses 9 and 11 relabel the button; onClick sends these same statuses to the
		// evaluation screen.
		if (orderSendStatus == 9
				|| orderSendStatus == 11) {
			btn_sign_for.setText("查看评价");
		}

	}

	private void init(Activity activity) {
		// 获取信息
		phoneNo = getIntent().getStringExtra("phoneNo");
		// getExtras() is called directly, so the activity expects to be started with extras.
		ordIdSeq = getIntent().getExtras().getLong("ordIdSeq");
		originalIdSeq = getIntent().getExtras().getLong("originalIdSeq");
		orderSendStatus = getIntent().getExtras().getInt("orderSendStatus");

		// mHandler is a field set when the object is built, so it already exists when passed here.
		buffer = new OrderDetailQuery(phoneNo, ordIdSeq, originalIdSeq)
				.writeObject();
		TCPMessagingTask.sendMessage(buffer, context, mHandler);

	};

	// Resends the detail query after a delay when the handler receives 402
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.RECONNECTION:
				// Waits one second, then writes buffer on the shared TCPMessagingTask instance; if
				// there is no instance or the write fails, a network error toast is shown.
				postDelayed(new Runnable() {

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

				break;
			}
		};
	};

	@Override
	protected void doOrderDetaiInfo(
			final com.sydatro.ProductForGKHHConsignee.struct.receive.OrderDetaiInfo orderDetaiInfo) {
		super.doOrderDetaiInfo(orderDetaiInfo);
		if (orderDetaiInfo != null) {
			// The reply carries JSON text, which is parsed into the entity OrderDetaiInfo, a
			// different class from the received struct with the same simple name.
			detaiInfo = JsonAnalyConfig.jsonToObject(
					orderDetaiInfo.getJsonresult(), OrderDetaiInfo.class);
			notifyDataSetChanged(detaiInfo);
		}
	}
	@Override
	protected void doGoodsListDetail(GoodsListDetail goodsListDetail) {
		super.doGoodsListDetail(goodsListDetail);
		if(goodsListDetail != null){
			// Every entry is kept, including the one that triggers the adapter below.
			list.add(goodsListDetail);
			// An entry whose station is exactly "\r\n" ends the goods list; only then is an
			// adapter built over everything collected and the ListView height set from its rows.
			if (goodsListDetail.getStation().equals("\r\n")) {
				GoodsListDetailAdapter adapter = new GoodsListDetailAdapter(
						context, list);
				list_goods.setAdapter(adapter);
				ViewHelper.setListViewHeightBasedOnChildren(list_goods);
			}
		}
		
	}

	private void notifyDataSetChanged(OrderDetaiInfo orderDetaiInfo) {
		if (orderDetaiInfo != null) {
			text_driverName.setText(orderDetaiInfo.getDriverName());
			text_licensePlate.setText(orderDetaiInfo.getLicensePlate());
			text_driverTel.setText(orderDetaiInfo.getDriverTel());
			text_ordCode.setText(orderDetaiInfo.getOrdCode());
			text_erpWmsOrder.setText(orderDetaiInfo.getErpWmsOrder());
			text_custName.setText(orderDetaiInfo.getCustName());
			// Weight, volume, mileage and fees go through floatScaleDecimaltoString with scale 2
			// before their unit is appended.
			text_totalPiece.setText(orderDetaiInfo.getTotalPiece() + "件");
			float weight = orderDetaiInfo.getWeight();
			text_weight.setText(TypeConverter
					.floatScaleDecimaltoString(weight, 2) + "kg");
			float volume = orderDetaiInfo.getVolume();
			text_volume.setText(TypeConverter.floatScaleDecimaltoString(volume,
					2) + "m³");
			text_remark.setText(orderDetaiInfo.getSendRemark());
			text_sendCompany.setText(orderDetaiInfo.getSendCompany());
			text_sendAddr.setText(orderDetaiInfo.getSendAddr());
			text_sendName.setText(orderDetaiInfo.getSendName());
			text_sendPhone.setText(orderDetaiInfo.getSendPhone());
			text_sendTel.setText(orderDetaiInfo.getSendTel());
			// One string built from both the receiving start and end times.
			String time = TimeUtils.getOrderTimeFormatting(
					orderDetaiInfo.getRecStartTime(),
					orderDetaiInfo.getRecEndTime());// 订单时间
			text_startTime.setText(time);

			text_driverName.setText(orderDetaiInfo.getDriverName());
			text_driverTel.setText(orderDetaiInfo.getDriverTel());
			text_licensePlate.setText(orderDetaiInfo.getLicensePlate());

			txt_recCompany.setText(orderDetaiInfo.getRecCompany());
			txt_recAddr.setText(orderDetaiInfo.getRecAddr());
			txtExerciseMileage.setText(TypeConverter
					.floatScaleDecimaltoString(
							orderDetaiInfo.getExerciseMileage(), 2) + "km");
			txtParkingCost.setText(TypeConverter.floatScaleDecimaltoString(
					orderDetaiInfo.getParkingCost(), 2) + "元");
			txtLuqiaoFee.setText(TypeConverter.floatScaleDecimaltoString(
					orderDetaiInfo.getLuqiaoFee(), 2) + "元");
			txtPublicTrafficFee.setText(TypeConverter
					.floatScaleDecimaltoString(
							orderDetaiInfo.getPublicTrafficFee(), 2) + "元");
			txtOthCost.setText(TypeConverter.floatScaleDecimaltoString(
					orderDetaiInfo.getOthCost(), 2) + "元");
		}
	}

	@OnClick({ R.id.order_detail_two_dimension_code, R.id.order_detail_nodeinfo,
			R.id.order_detail_sign_for, R.id.order_detail_call_img })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_two_dimension_code:// 二维码
			ViewHelper.showToast(context, "二维码");
			break;
		case R.id.order_detail_nodeinfo:// 货物跟踪
			if (detaiInfo == null) { // 详情未返回
				break;
			}
			intent = new Intent();
			intent.setClass(context,
					OrderTrackQueryActivity.class);
			intent.putExtra("phoneNo", phoneNo);
			intent.putExtra("ordIdSeq", ordIdSeq);
			// Tracking needs ordCode and sendCompany from the detail, which is why the null check
			// above exits early.
			intent.putExtra("ordCode", detaiInfo.getOrdCode());
			intent.putExtra("sendCompany", detaiInfo.getSendCompany());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.order_detail_sign_for:// 签收
			if (detaiInfo == null) { // 详情未返回
				break;
			}
			// Statuses 1, 2, 4, 5 or 6 together with order status 1 mean, as the toast says, that
			// the order is not dispatched yet, so signing is refused.
			if ((orderSendStatus == 1
					|| orderSendStatus == 2
					|| orderSendStatus == 4
					|| orderSendStatus == 5 || orderSendStatus == 6)
					&& detaiInfo.getOrdStatus() == 1) {
				ViewHelper.showToast(context, "订单未调度，不能进行签收");
			} else if (orderSendStatus == 9
					|| orderSendStatus == 11) {
				// Statuses 9 and 11 open the evaluation screen with the whole detail as a
				// Serializable extra.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("OrderDetaiInfo", detaiInfo);
				intent.putExtras(bundle);
				intent.putExtra("phoneNo", phoneNo);
				intent.setClass(context, EvaluateDetailsActivity.class);
				context.startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// Every other status opens the confirmation screen for a result; the ArrayList of
				// goods is passed as Serializable.
				this.intent = new Intent();
				this.intent.setClass(context,
						ConfirmationGoodsActivity.class);
				this.intent.putExtra("phoneNo", phoneNo);
				this.intent.putExtra("detaiInfo", detaiInfo);
				this.intent.putExtra("list", (Serializable) list);
				// This request code lets onActivityResult close this screen when confirmation
				// returns FINISH_ACTIVITY.
				startActivityForResult(intent, NumberCode.IS_FINISH_ACTIVITY);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.order_detail_call_img:// 拨号
			// The dialog opens only when the shown driver phone text is not empty; its confirm
			// action starts ACTION_CALL with a tel: URI built from that same text.
			if (!text_driverTel.getText().equals(null)
					&& !text_driverTel.getText().equals("")) {
				new IosPhoneDialog(context)
						.builder()
						.setTitle("拨号")
						.setMsg(text_driverTel.getText() + "",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										context.startActivity(new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ text_driverTel
																		.getText())));

									}
								}, "", null)
						.setPositiveButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case NumberCode.IS_FINISH_ACTIVITY:
			// Any other result code leaves this screen open.
			if (NumberCode.FINISH_ACTIVITY == resultCode) {
				finish();
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first press, not key repeats, finishes with the slide-right animation.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}
		// Returns false for every key, including back.
		return false;
	}

}
