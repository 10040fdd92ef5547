/*
 * Lists OrderListQueryBak orders, each row showing code, a status label, sender, pieces, weight,
 * volume and reservation time, plus three tappable labels that open other screens. The list and a
 * phone number arrive through the constructors or notifyItemChanged, and phoneNo is put into every
 * Intent built here. The status label shows the order stage when isAbnormal is 0, otherwise a red
 * "异常" badge that opens AnomalyInfoActivity when tapped. The sign label's text and target depend
 * on orderSendStatus: 9 or 11 lead to the evaluation screen, other values to
 * ConfirmationGoodsActivity unless the order is still undispatched. Each click casts context to
 * Activity for the slide transition, so context must be an Activity.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.activity.AnomalyInfoActivity;
import com.sydatro.ProductForGKHHConsignee.activity.ConfirmationGoodsActivity;
import com.sydatro.ProductForGKHHConsignee.activity.EvaluateDetailsActivity;
import com.sydatro.ProductForGKHHConsignee.activity.OrderDetaiInfoActivity;
import com.sydatro.ProductForGKHHConsignee.activity.OrderTrackQueryActivity;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.utils.TimeUtils;
import com.sydatro.utils.TypeConverter;
import com.sydatro.utils.ViewHelper;

import java.util.List;

/**
 * 
 * 订单适配器
 */
public class OrderAdapter extends android.widget.BaseAdapter {
	private List<OrderListQueryBak> list;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Null when the one-argument constructor is used, until the two-argument notifyItemChanged
	 * sets it; it is forwarded to Intents as is.
	 */
	private String phoneNo;
	
	
	/**
	 * Leaves phoneNo null; the list also stays null until notifyItemChanged is called.
	 */
	public OrderAdapter(Context context){
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public OrderAdapter(Context context,String phoneNo){
		this.context = context;
		this.phoneNo = phoneNo;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * 同时更新列表和手机号
	 * @param list
	 * @param phoneNo
	 */
	public void notifyItemChanged(List<OrderListQueryBak> list,String phoneNo){
		this.list = list;
		this.phoneNo = phoneNo;
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps only the list and keeps whatever phoneNo is already stored.
	 */
	public void notifyItemChanged(List<OrderListQueryBak> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not called before data arrives.
		return (null != list ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_order_list, null);
			mHolder = new ViewHolder();
			mHolder.txt_ordCode = (TextView) convertView.findViewById(R.id.order_list_ordcode);
			mHolder.txt_ordStatus = (TextView) convertView.findViewById(R.id.order_list_ordstatus);
			mHolder.txt_sendCompany = (TextView) convertView.findViewById(R.id.order_list_custname);
			mHolder.txt_totalPiece = (TextView) convertView.findViewById(R.id.order_list_totalpiece);
			mHolder.txt_weight = (TextView) convertView.findViewById(R.id.order_list_weight);
			mHolder.txt_volume = (TextView) convertView.findViewById(R.id.order_list_volume);
			mHolder.txt_rec_time = (TextView) convertView.findViewById(R.id.order_list_time);
			/**二维码*/
			mHolder.tex_two_dimension_code=(TextView)convertView.findViewById(R.id.order_list_two_dimension_code);
			/***物流进程*/
			mHolder.txt_nodeinfo=(TextView)convertView.findViewById(R.id.order_list_nodeinfo);
			/***确认收货*/
			mHolder.txt_sign_for=(TextView)convertView.findViewById(R.id.order_list_sign_for);
			
			// After tagging, the next line stops child views from taking focus so the row itself
			// stays the focusable item; it runs only on fresh inflation, and recycled rows keep
			// the setting.
			convertView.setTag(mHolder);
			
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture it; listeners are set again on
		// every bind, replacing those left from the item a recycled row showed before.
		final OrderListQueryBak orderListQueryBak = (OrderListQueryBak) getItem(position);
		
		
		mHolder.txt_ordCode.setText(orderListQueryBak.getOrdCode());
		// When isAbnormal is 0 the order stage is shown; a status outside 1, 2, 3, 4 and 99 sets
		// no text, so a recycled row would keep its earlier label.
		if (orderListQueryBak.getIsAbnormal()==0) {
			switch (orderListQueryBak.getOrdStatus()) {
			case 1:
				mHolder.txt_ordStatus.setText("未提货");
				break;
			case 2:
				mHolder.txt_ordStatus.setText("已提货");
				break;
			case 3:
				mHolder.txt_ordStatus.setText("已送到");
				break;
			case 4:
				mHolder.txt_ordStatus.setText("回单");
				break;
			case 99:
				mHolder.txt_ordStatus.setText("作废");
				break;
			}
			// Opaque text colour, plus a background with alpha 0 (fully transparent), which clears
			// the red badge a recycled abnormal row may still carry.
			mHolder.txt_ordStatus.setTextColor(0xff4973C4);
			mHolder.txt_ordStatus.setBackgroundColor(0x00FFFFFF);
		}else{
			// This branch runs only for nonzero isAbnormal, so every order reaching it shows "异常".
			switch (orderListQueryBak.getIsAbnormal()) {
			case 0:
				mHolder.txt_ordStatus.setText("无异常");
				break;
			default:
				mHolder.txt_ordStatus.setText("异常");
				break;
			}
			// White text drawn over the red rounded drawable marks the row as abnormal.
			mHolder.txt_ordStatus.setTextColor(0xFFFFFFFF);
			mHolder.txt_ordStatus.setBackgroundResource(R.drawable.item_button_arc_red);
		}
		mHolder.txt_sendCompany.setText(orderListQueryBak.getSendCompany());
		mHolder.txt_totalPiece.setText(orderListQueryBak.getTotalPiece()+"件");
		// Weight and volume are formatted by TypeConverter with a scale of 2, then given the units
		// kg and m³.
		mHolder.txt_weight.setText(TypeConverter.floatScaleDecimaltoString(orderListQueryBak.getWeight(), 2)+"kg");
		mHolder.txt_volume.setText( TypeConverter.floatScaleDecimaltoString(orderListQueryBak.getVolume(), 2)+"m³");
		
		/**预约时间*/
		String time = TimeUtils.getOrderTimeFormatting(
				orderListQueryBak.getRec_starttime_time(),
				orderListQueryBak.getRec_endtime_time());
		// The start and end reservation times are merged into one string by TimeUtils.
		mHolder.txt_rec_time.setText(time);
		
		/**确认收货*/
		if (orderListQueryBak.getOrderSendStatus()==9 || orderListQueryBak.getOrderSendStatus()==11) {
			// Send statuses 9 and 11 relabel the button to view the evaluation, matching the
			// branch its click handler takes.
			mHolder.txt_sign_for.setText("查看评价");
		}else {
			mHolder.txt_sign_for.setText("确认收货");
		}
		
		
		
		/**二维码*/
		mHolder.tex_two_dimension_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					// Looks the item up again by position at click time; if the list has since
					// shrunk, the resulting exception is caught and only printed.
					OrderListQueryBak orderListQueryBak = (OrderListQueryBak) getItem(position);
					Intent intent = new Intent();
					intent.setClass(context,OrderDetaiInfoActivity.class);
					intent.putExtra("ordIdSeq", orderListQueryBak.getOrdIdSeq());
					intent.putExtra("phoneNo",phoneNo);
					intent.putExtra("originalIdSeq",orderListQueryBak.getOriginalIdSeq());
					intent.putExtra("orderSendStatus", orderListQueryBak.getOrderSendStatus());
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		/**物流进程*/
		mHolder.txt_nodeinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the code label, this handler uses the order captured when the row was
				// bound.
				Intent intent = new Intent();
				intent.setClass(context, OrderTrackQueryActivity.class);
				intent.putExtra("phoneNo", phoneNo);
				intent.putExtra("ordCode", orderListQueryBak.getOrdCode());
				intent.putExtra("ordIdSeq",orderListQueryBak.getOrdIdSeq());
				intent.putExtra("sendCompany", orderListQueryBak.getSendCompany());
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		
		/**点击确认收货*/
		mHolder.txt_sign_for.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blocks signing for undispatched orders: for example orderSendStatus 2 with
				// ordStatus 1 shows a toast and returns, while orderSendStatus 3 with ordStatus 1
				// goes on.
				if((orderListQueryBak.getOrderSendStatus()==1
						||orderListQueryBak.getOrderSendStatus()==2
						||orderListQueryBak.getOrderSendStatus()==4
						||orderListQueryBak.getOrderSendStatus()==5
						||orderListQueryBak.getOrderSendStatus()==6)
						&&orderListQueryBak.getOrdStatus()==1){
					ViewHelper.showToast(context, "订单未调度，不能进行签收");
					return ;
				}
				/**跳转确认收货界面*/
				if (orderListQueryBak.getOrderSendStatus()!=9 && orderListQueryBak.getOrderSendStatus()!=11) {
					Intent intent = new Intent();
					intent.setClass(context,ConfirmationGoodsActivity.class);
					intent.putExtra("phoneNo", phoneNo);
					intent.putExtra("ordIdSeq", orderListQueryBak.getOrdIdSeq());
					intent.putExtra("originalIdSeq",orderListQueryBak.getOriginalIdSeq());
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				
				/***点击查看评价,跳转评价详情界面*/
				if(orderListQueryBak.getOrderSendStatus()==9 || orderListQueryBak.getOrderSendStatus()==11){
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					// The whole order object is passed as a Serializable, so the evaluation screen
					// gets the full record rather than only its ids.
					mBundle.putSerializable("OrderListQueryBak", orderListQueryBak);
					intent.putExtras(mBundle);
					intent.putExtra("phoneNo",phoneNo);
					intent.setClass(context,EvaluateDetailsActivity.class);
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
		
		/**异常信息*/
		mHolder.txt_ordStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the status label of a normal order does nothing.
				if (orderListQueryBak.getIsAbnormal()!=0) {
					Intent intent = new Intent();
					intent.setClass(context, AnomalyInfoActivity.class);
					intent.putExtra("phoneNo",phoneNo);
					intent.putExtra("ordIdSeq", orderListQueryBak.getOrdIdSeq());
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Static, so holders keep no reference to the adapter; each one caches the ten text views of a
	 * single row.
	 */
	private static class ViewHolder {
		/**
		 * 运单号
		 */
		TextView txt_ordCode;
		/**
		 * 运单状态
		 */
		TextView txt_ordStatus;
		/**
		 * 货主
		 */
		TextView txt_sendCompany;
		/**
		 * 总件数
		 */
		TextView txt_totalPiece;
		/**
		 * 总体积
		 */
		TextView txt_volume;
		/**
		 * 总重量
		 */
		TextView txt_weight;
		
		/**
		 * 预约
		 */
		TextView txt_rec_time;
		
		/**
		 * 二维码
		 */
		TextView tex_two_dimension_code;
		/**
		 * 物流进程
		 */
		TextView txt_nodeinfo;
		/**
		 * 点击确认收货
		 */
		TextView txt_sign_for;
	}
}
