/*
 * Shared UI helpers: toasts, a single loading dialog held in static fields, input checks that show
 * a toast when they fail, a title bar, ListView height expansion, database access and the
 * top-activity name. The loading dialog lives on DDe56Application's top activity and is cleared
 * from its activity-destroyed callback.
 */
package com.sydatro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.config.DDe56Application;

/**
 * 界面公用方法
 */
public class ViewHelper {

	private static final String DB_NAME = "consignee.db";

	// 加载框及其所在界面
	private static Dialog loadingDialog;
	/**
	 * Remembered so that dismissDialog(Activity) closes the dialog only when its own screen is
	 * destroyed.
	 */
	private static Activity loadingActivity;

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在最前面的界面上显示加载框
	 */
	public static void showDialog() {
		// Any earlier dialog is closed first, so at most one loading dialog exists at a time.
		dismissDialog();
		Activity activity = DDe56Application.getmInstance().getTopActivity();
		// With no live foreground screen nothing is shown, and the static fields stay null.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_tips_loading);
		// Touches outside the dialog do not close it; only dismissDialog or the back key can.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		loadingDialog = dialog;
		loadingActivity = activity;
	}

	public static void dismissDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// The references are cleared even when the dialog was already hidden, so the Activity
			// is not kept alive by the static fields.
			loadingDialog = null;
			loadingActivity = null;
		}
	}

	/**
	 * 界面销毁时关闭它上面的加载框
	 */
	public static void dismissDialog(Activity activity) {
		if (loadingActivity == activity) {
			dismissDialog();
		}
	}

	/**
	 * 内容为空时提示 msg 并返回 true
	 */
	public static boolean isNullText(TextView view, Context context, String msg) {
		// Text that is only whitespace counts as empty.
		if (view.getText().toString().trim().length() == 0) {
			showToast(context, msg);
			return true;
		}
		return false;
	}

	/**
	 * 是否为 11 位手机号，不是时提示
	 */
	public static boolean is11NumberView(Context context, TextView view) {
		// Surrounding spaces are trimmed before an exact match of 11 ASCII digits.
		if (view.getText().toString().trim().matches("\\d{11}")) {
			return true;
		}
		showToast(context, "请输入11位手机号");
		return false;
	}

	/**
	 * 密码是否为 6 位数字，不是时提示
	 */
	public static boolean is6NumberView(Context context, TextView view) {
		// Unlike the phone check, nothing is trimmed here, so a leading or trailing space fails.
		if (view.getText().toString().matches("\\d{6}")) {
			return true;
		}
		showToast(context, "密码须为6位数字");
		return false;
	}

	public static void setText(TextView view, String text) {
		// Null becomes an empty string, so the view is cleared rather than left with old text.
		view.setText(text != null ? text : "");
	}

	/**
	 * 标题栏（custom_title_layout）：标题文字，返回键关闭界面
	 */
	public static void setTitle(final Activity activity, String title) {
		((TextView) activity.findViewById(R.id.txt_titleName)).setText(title);
		// The activity's layout must contain both txt_titleName and btn_left_back; otherwise
		// findViewById returns null and these calls throw.
		activity.findViewById(R.id.btn_left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * ScrollView 中的 ListView 按全部行的高度展开
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 未布局时宽度为 0，此时不限宽度测量
		int widthSpec = listView.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row view is built for every position with no recycling, so this cost grows
			// with the number of rows.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds a divider between each pair of rows plus the padding: three rows of 40 px with a 2
		// px divider and no padding give 120 + 4 = 124.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	public static DbUtils createDbUtils(Context context) {
		// Returns a DbUtils bound to the local database file named by DB_NAME.
		return DbUtils.create(context, DB_NAME);
	}

	/**
	 * 最前面界面的类名（完整类名）
	 */
	public static String topActivityName(Context context) {
		Activity activity = ((DDe56Application) context.getApplicationContext()).getTopActivity();
		// Returns an empty string, never null, when no activity is tracked.
		return activity != null ? activity.getClass().getName() : "";
	}

}
