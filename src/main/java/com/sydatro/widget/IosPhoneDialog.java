/*
 * Builds a full-width sheet pinned to the bottom of the window, with an optional title, up to two
 * tappable message rows and one bottom button. builder inflates the layout and creates the dialog,
 * so it must run before any setter or show; each row or button that is shown runs its listener and
 * then dismisses the dialog.
 */
package com.sydatro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;

/**
 * 从底部弹出的选择框(如拨号)：标题、一到两条可点的内容、底部按钮。
 * 点内容或按钮先执行其监听再关闭对话框；内容为空的一条不显示。
 */
public class IosPhoneDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private ImageView img;
	private TextView txt_msg2;
	private Button btn_pos;

	public IosPhoneDialog(Context context) {
		this.context = context;
	}

	public IosPhoneDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_iosdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		img = (ImageView) view.findViewById(R.id.img);
		txt_msg2 = (TextView) view.findViewById(R.id.txt_msg2);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		txt_title.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public IosPhoneDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public IosPhoneDialog setMsg(String msg, OnClickListener listener,
			String msg2, OnClickListener listener2) {
		// A null or empty message hides its row, so passing only msg2 shows one row and no
		// divider.
		setItem(txt_msg, msg, listener);
		setItem(txt_msg2, msg2, listener2);
		// 两条内容都显示时中间显示分隔线
		img.setVisibility(txt_msg.getVisibility() == View.VISIBLE
				&& txt_msg2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		return this;
	}

	public IosPhoneDialog setPositiveButton(String text, OnClickListener listener) {
		// Unlike the message rows, the button never hides here: null or empty text is replaced by
		// a default label before setItem sees it.
		setItem(btn_pos, text == null || text.length() == 0 ? "取消" : text, listener);
		return this;
	}

	private void setItem(TextView view, String text, final OnClickListener listener) {
		// Returning early leaves any listener set by an earlier call attached, but the row stays
		// hidden.
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The listener runs before the dismissal, so it still sees the dialog showing.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
