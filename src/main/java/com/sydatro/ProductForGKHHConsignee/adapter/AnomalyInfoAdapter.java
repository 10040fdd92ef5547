/*
 * A list adapter that shows one plain text line per anomaly string. Callers pass a new list
 * through notifyItemChanged.
 */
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
public class AnomalyInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	public AnomalyInfoAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新数据
	 */
	public void notifyItemChanged(List<String> list) {
		// Replaces the list reference instead of copying it, so later changes to the caller's list
		// show up on the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is itself a TextView, which is why convertView can be
			// cast directly; every item must be a String.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText((String) getItem(position));
		return convertView;
	}

}
