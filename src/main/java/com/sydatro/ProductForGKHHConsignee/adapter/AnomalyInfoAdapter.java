package com.sydatro.ProductForGKHHConsignee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 异常记录列表，每行一条异常说明
 */
public class AnomalyInfoAdapter extends android.widget.BaseAdapter {

	private List<String> list;
	private LayoutInflater mInflater;

	public AnomalyInfoAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新数据
	 */
	public void notifyItemChanged(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}

}
