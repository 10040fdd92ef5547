/*
 * Renders PushConsigneeArray records as rows showing an order code, push time, dely time and a
 * receive time window. The record list lives in the list field inherited from the package's
 * BaseAdapter; notifyItemChanged assigns it, and getView reads rows back through the inherited
 * getItem. Text goes through ViewHolder-cached views via ViewHelper.setText, with each row layout
 * inflated only once.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.struct.receive.PushConsignee;
import com.sydatro.utils.ViewHelper;

import java.util.List;

/**
 * 调度信息推送适配器
 */
public class MessagePushAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public MessagePushAdapter(Context context){
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Assigns the inherited list field, then notifyDataSetChanged makes the widget rebuild its
	 * rows from it.
	 */
	public void notifyItemChanged(List<PushConsignee.PushConsigneeArray> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_push_layout, null);
			mHolder = new ViewHolder();
			mHolder.txt_ordCode = (TextView) convertView.findViewById(R.id.txt_ordCode);
			mHolder.txt_pushTime = (TextView) convertView.findViewById(R.id.txt_pushTime);
			mHolder.txt_delyTime = (TextView) convertView.findViewById(R.id.txt_delyTime);
			mHolder.txt_recTime = (TextView) convertView.findViewById(R.id.txt_recTime);
			convertView.setTag(mHolder);
		}else{
			// A recycled row reuses the holder stored in its tag when it was first inflated.
			mHolder = (ViewHolder) convertView.getTag();
		}
		PushConsignee.PushConsigneeArray mPush = (PushConsignee.PushConsigneeArray) getItem(position);
		
		ViewHelper.setText(mHolder.txt_ordCode, mPush.ordCode);
		ViewHelper.setText(mHolder.txt_pushTime, mPush.pushTime);
		ViewHelper.setText(mHolder.txt_delyTime, mPush.delyTime);
		// Start and end are joined with a full-width tilde, so "09:00" and "12:00" give
		// "09:00～12:00"; by Java string concatenation a null part appears as "null".
		ViewHelper.setText(mHolder.txt_recTime, mPush.recStartTime+"～"+mPush.recEndTime);
		
		return convertView;
	}
	
	private class ViewHolder{
		/**运单号*/
		TextView txt_ordCode;
		/**推送时间*/
		TextView txt_pushTime;
		/**调度时间*/
		TextView txt_delyTime;
		/** 预约*/
		TextView txt_recTime;
	}

}
