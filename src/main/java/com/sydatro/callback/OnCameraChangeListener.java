/*
 * Callback with one method that receives the list position of a camera entry to delete.
 */
package com.sydatro.callback;

public interface OnCameraChangeListener {

	void deleteCamera(int position);
	
}
