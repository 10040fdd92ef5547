/*
 * Strips every whitespace character from input before the filters set in the layout run, so a
 * length limit counts only the characters kept.
 */
package com.sydatro.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入空格(空白字符)的输入框
 */
public class SpaceLimitEditText extends EditText {

	public SpaceLimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 先去掉空白，再交给布局中已有的过滤器(如 maxLength)
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 1, old.length);
		filters[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (!Character.isWhitespace(source.charAt(i))) {
						sb.append(source.charAt(i));
					}
				}
				// Null leaves the input as typed; otherwise, for example, pasting "a b" keeps 2 of
				// its 3 characters, so "ab" replaces it.
				return sb.length() == end - start ? null : sb.toString();
			}
		};
		setFilters(filters);
	}
}
