/*
 * One goods row where the user sets the damaged or lost count with minus and plus buttons or by
 * typing. Every change passes through afterTextChanged, which clamps the value and stores it on
 * the GoodsListDetail. setGoodsType must be called before setItem, because setItem reads the count
 * that matches the type.
 */
package com.sydatro.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;

/**
 * 一行货物的损坏/丢失件数操作：减、加或直接输入件数。
 * 件数不小于0，也不超过该货物的总件数减去另一类已选的件数(即恢复本类件数后的剩余数量)。
 */
public class GoodsOperateLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

	/**
	 * Any value other than 0 is treated as lost.
	 */
	private int goodsType; // 0-损坏；1-丢失
	/**
	 * Shared with the caller; counts are written into this object directly.
	 */
	private GoodsListDetail item;
	private TextView txt_goodsName;
	private TextView txt_goodsCode;
	private EditText etxt_count;

	public GoodsOperateLayout(Context context) {
		this(context, null);
	}

	public GoodsOperateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_goods_operate, this);
		txt_goodsName = (TextView) findViewById(R.id.txt_goodsName);
		txt_goodsCode = (TextView) findViewById(R.id.txt_goodsCode);
		etxt_count = (EditText) findViewById(R.id.etxt_count);
		findViewById(R.id.j1).setOnClickListener(this);
		findViewById(R.id.b1).setOnClickListener(this);
	}

	/**
	 * @param goodsType 0-损坏；1-丢失
	 */
	public GoodsOperateLayout setGoodsType(int goodsType) {
		this.goodsType = goodsType;
		return this;
	}

	public GoodsOperateLayout setItem(GoodsListDetail item) {
		this.item = item;
		txt_goodsName.setText(item.getGoodsName());
		txt_goodsCode.setText(item.getGoodsCode());
		// The watcher is taken off while the stored count is displayed, so showing it does not run
		// the recover-and-clamp step.
		etxt_count.removeTextChangedListener(this);
		etxt_count.setText(String.valueOf(getCount()));
		etxt_count.addTextChangedListener(this);
		return this;
	}

	private int getCount() {
		// Reads the count for the current type, so it depends on goodsType being set first.
		return goodsType == 0 ? item.getDamagedCount() : item.getLoseCount();
	}

	@Override
	public void onClick(View v) {
		if (item == null) {
			return;
		}
		// 件数改变后由 afterTextChanged 记入货物并限定范围
		etxt_count.setText(String.valueOf(getCount() + (v.getId() == R.id.j1 ? -1 : 1)));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (item == null) {
			return;
		}
		int count = 0;
		// Empty or non-numeric text, including a lone "-", is treated as 0.
		try {
			count = Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
		}
		// 先退回本类件数，剩余数量即本类可选的上限
		if (goodsType == 0) {
			item.recoverDamagedCount();
		} else {
			item.recoverLoseCount();
		}
		// Clamped to the range 0 to the surplus: with a surplus of 5, typing 9 stores 5 and typing
		// -3 stores 0.
		count = Math.max(0, Math.min(count, item.getSurplusCount()));
		if (goodsType == 0) {
			item.setDamagedCount(count);
		} else {
			item.setLoseCount(count);
		}
		String text = String.valueOf(count);
		// Rewriting the text calls afterTextChanged again, but the second pass finds the text
		// equal and stops, so this does not loop.
		if (!text.equals(s.toString())) {
			etxt_count.setText(text);
			// Moves the cursor to the end of the corrected number so typing can continue.
			etxt_count.setSelection(text.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int before, int count, int after) {
	}
}
