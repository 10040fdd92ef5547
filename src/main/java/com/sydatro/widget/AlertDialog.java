/*
 * Builds a centred confirmation dialog in steps: builder inflates the layout and hides the title,
 * both buttons and their divider, each setter fills in and reveals one part, and show decides on
 * the divider before displaying. builder must run first, since every other method uses the views
 * and the dialog it stores.
 */
package com.sydatro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;

/**
 * 提示对话框：标题(可无)、内容、取消与确定按钮(设了才显示)。点按钮先执行其监听再关闭对话框。
 * 用法：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 */
public class AlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private ImageView img_line;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		txt_title.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 宽度为屏幕宽度的85%
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (context
				.getResources().getDisplayMetrics().widthPixels * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * Back presses and outside taps then no longer close the dialog, so within this class only a
	 * button click closes it.
	 */
	public AlertDialog notCancelable() {
		dialog.setCancelable(false);
		return this;
	}

	public AlertDialog setPositiveButton(String text, OnClickListener listener) {
		setButton(btn_pos, text, "确定", listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, OnClickListener listener) {
		setButton(btn_neg, text, "取消", listener);
		return this;
	}

	private void setButton(Button button, String text, String defaultText,
			final OnClickListener listener) {
		// Null or empty text falls back to the given default label, so setPositiveButton(null,
		// listener) still shows a labelled button.
		button.setText(text == null || text.length() == 0 ? defaultText : text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the click then only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				// The listener runs while the dialog is still showing; if it throws, this dismiss
				// is not reached and the dialog stays open.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// 两个按钮都有时中间显示分隔线
		if (btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE) {
			// This is checked only when show is called, so a button added after show leaves the
			// divider hidden.
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}
