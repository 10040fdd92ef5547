/*
 * A base adapter whose count, item and id all come from a protected list that subclasses assign.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import java.util.List;

/**
 * 列表适配器基类：子类给 list 赋值，条数与条目由此取
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	protected List<?> list;

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before a subclass sets
		// one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids are not stable across data changes.
		return position;
	}

}
