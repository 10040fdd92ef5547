/*
 * A grid that inherits MenuGridView's full-height measuring unchanged.
 */
package com.sydatro.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在滚动视图里时显示全部行、自身不滚动的 GridView（同 MenuGridView）
 */
public class CustomGridView extends MenuGridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
