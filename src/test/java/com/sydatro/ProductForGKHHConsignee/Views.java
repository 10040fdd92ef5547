/*
 * Static helpers that find a view by id on an activity and set its text, click it or read it; the
 * text helpers cast to TextView and fail if the id is missing or the view is of another type.
 */
package com.sydatro.ProductForGKHHConsignee;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Acts on a screen's views as a person would. */
public class Views {

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}
}
