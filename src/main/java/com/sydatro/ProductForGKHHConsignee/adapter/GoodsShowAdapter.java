/*
 * Shows GoodsInventory entries as rows with name, code, piece count and one extra count picked by
 * the mode fixed at construction: the damaged count for GOODS_DAMAGE or the lost count for
 * GOODS_LOSE. No list exists until a caller passes one to notifyItemChanged, which stores the
 * reference and asks the widget to redraw. Until then getCount reports zero, so no row is
 * requested. Rows are inflated once and their text views cached in a holder kept as the view's
 * tag.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.entity.GoodsInventory;

import java.util.List;

public class GoodsShowAdapter extends android.widget.BaseAdapter{
	private LayoutInflater mInflater;
	private List<GoodsInventory> list;
	/**
	 * Mode chosen at construction; only 0 or 1 fill the count field, and any other value leaves it
	 * untouched, so a recycled row keeps its old text.
	 */
	private int goodsType;
	public static  final int GOODS_DAMAGE = 0;
	public static  final int GOODS_LOSE = 1;
	public GoodsShowAdapter(Context context,int type){
		this.goodsType = type;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the stored reference and triggers notifyDataSetChanged so the widget asks again for
	 * the count and every visible row.
	 */
	public void notifyItemChanged(List<GoodsInventory> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		if(list != null && list.size() > 0){
			return list.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_goods_status_show, null);
			mHolder = new ViewHolder();
			mHolder.txt_goodsName = (TextView) convertView.findViewById(R.id.txt_goodsName);
			mHolder.txt_goodsCode = (TextView) convertView.findViewById(R.id.txt_goodsCode);
			mHolder.txt_totalPiece = (TextView) convertView.findViewById(R.id.txt_totalPiece);
			mHolder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// getItem reads the stored list by position; this runs only for positions below getCount,
		// so the list is non-null here.
		GoodsInventory bean = (GoodsInventory) getItem(position);
		
		mHolder.txt_goodsName.setText(bean.getGoodsName());
		mHolder.txt_goodsCode.setText(bean.getGoodsCode()+"");
		mHolder.txt_totalPiece.setText(bean.getTotalPiece()+"");
		
		// The two checks are separate, but since the constants differ at most one of them sets the
		// count text.
		if(goodsType == GOODS_DAMAGE){
			mHolder.txt_count.setText(bean.getDamagedCount()+"");
		}
		if(goodsType == GOODS_LOSE){
			mHolder.txt_count.setText(bean.getLoseCount()+"");
		}
		return convertView;
	}
	
	private class ViewHolder{
		/**货物名称*/
		TextView txt_goodsName;
		/**货号*/
		TextView txt_goodsCode;
		/**件数*/
		TextView txt_totalPiece;
		/**破损/丢失数量*/
		TextView txt_count;
	}

}
