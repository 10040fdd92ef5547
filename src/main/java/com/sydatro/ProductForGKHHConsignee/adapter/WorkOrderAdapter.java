/*
 * Lists work orders, filling each row with the order's code, waybill count, driver, piece count,
 * weight and volume. The owner hands in the list together with a phone number through
 * notifyItemChanged; the phone number is not shown but forwarded when a row's sign-for label is
 * tapped. That tap checks the order's status: status 0 raises a toast, statuses 9 and 11 are
 * ignored, and any other status opens HomeActivity for that order.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.activity.HomeActivity;
import com.sydatro.ProductForGKHHConsignee.entity.WorkOrderListInfo;
import com.sydatro.utils.TypeConverter;
import com.sydatro.utils.ViewHelper;

import java.util.List;

public class WorkOrderAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<WorkOrderListInfo> list;
	private LayoutInflater mInflater;
	/**
	 * Set only through notifyItemChanged and passed to HomeActivity as the phoneNo extra.
	 */
	private String phoneNo;

	public WorkOrderAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces both the rows and the phone number, then redraws; a null list shows no rows.
	 */
	public void notifyItemChanged(List<WorkOrderListInfo> list,String phoneNo) {
		this.list = list;
		this.phoneNo = phoneNo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Static holder kept in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView txt_workSheetCode;// 工单号
		TextView txt_totalOrderNumb;// 运单数
		TextView txt_driverName;// 司机姓名
		TextView txt_driverPhone;// 司机电话
		TextView txt_totalpiece;// 总件数
		TextView txt_weight;// 总重量(kg)
		TextView txt_volume;// 总体积（立方米）
		TextView txt_sign_for;// 签收
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_work_order_list, null);
			mHolder = new ViewHolder();
			mHolder.txt_workSheetCode = (TextView)convertView.findViewById(R.id.work_order_list_workSheetCode);// 工单号
			mHolder.txt_totalOrderNumb = (TextView)convertView.findViewById(R.id.work_order_list_totalOrderNumb);// 运单数
			mHolder.txt_driverName = (TextView)convertView.findViewById(R.id.work_order_list_driverName);// 司机姓名
			mHolder.txt_driverPhone = (TextView)convertView.findViewById(R.id.work_order_list_driverPhone);// 司机电话
			mHolder.txt_totalpiece = (TextView)convertView.findViewById(R.id.work_order_list_totalpiece);// 总件数
			mHolder.txt_weight = (TextView)convertView.findViewById(R.id.work_order_list_weight);// 总重量(kg)
			mHolder.txt_volume = (TextView)convertView.findViewById(R.id.work_order_list_volume);// 总体积（立方米）
			mHolder.txt_sign_for = (TextView)convertView.findViewById(R.id.work_order_list_sign_for);// 签收

			// Descendant focus is then blocked so the clickable sign-for label cannot take focus
			// away from the list row itself.
			convertView.setTag(mHolder);
			
			((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final WorkOrderListInfo workOrderListInfo = (WorkOrderListInfo) getItem(position);
				
		mHolder.txt_workSheetCode.setText(workOrderListInfo.getWorkSheetCode());
		mHolder.txt_totalOrderNumb.setText(workOrderListInfo.getTotalOrderNumb());
		mHolder.txt_driverName.setText(workOrderListInfo.getDriverName());
		mHolder.txt_driverPhone.setText(workOrderListInfo.getDriverPhone());
		// Weight and volume go through TypeConverter with a scale of 2 before their unit is
		// appended; the piece count gets 件 appended directly.
		mHolder.txt_totalpiece.setText(workOrderListInfo.getTotalPiece()+"件");
		mHolder.txt_weight.setText(TypeConverter.floatScaleDecimaltoString(workOrderListInfo.getTotalWeight(), 2)+"kg");
		mHolder.txt_volume.setText(TypeConverter.floatScaleDecimaltoString(workOrderListInfo.getTotalVolume(), 2)+"m³");
				
		// A new listener is set on every bind, capturing this row's item so a recycled row acts on
		// its current order.
		mHolder.txt_sign_for.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(workOrderListInfo.getWorkSheetSatus() == 0)//状态为0，未调度
				{
					ViewHelper.showToast(context, "订单未调度，不能进行签收");
				}
				else if(workOrderListInfo.getWorkSheetSatus() == 9 || workOrderListInfo.getWorkSheetSatus() == 11)//状态为9或11时不处理
				{
					return;
				}
				else
				{
					// Any other status, e.g. 1, sends phoneNo and the work sheet sequence as
					// ordIdSeq; the context must be an Activity for the slide-in transition cast
					// below.
					Intent intent = new Intent();
					intent.setClass(context, HomeActivity.class);
					intent.putExtra("phoneNo", phoneNo);
					intent.putExtra("ordIdSeq", workOrderListInfo.getWorkSheetSeq());
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		});
		
		return convertView;
	}

}
