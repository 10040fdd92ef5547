/*
 * Callback with one no-argument method, emptyList, which an implementer uses to react to an empty
 * list.
 */
package com.sydatro.callback;

public interface OnDataEmptyListener {

	void emptyList();

}
