/*
 * Renders GoodsListDetail items in the same row layout the inventory adapter uses, showing name,
 * code, piece count and either the damaged or the lost count, as selected by the type given at
 * construction. The list is absent until notifyItemChanged stores one and asks the widget to
 * redraw, and getCount returns zero meanwhile. Each row's text views are looked up once and held
 * in a ViewHolder attached as the row's tag, so recycled rows skip the lookups.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;

import java.util.List;

public class GoodsStatusAdapter extends android.widget.BaseAdapter{
	private LayoutInflater mInflater;
	private List<GoodsListDetail> list;
	/**
	 * Set once in the constructor; GOODS_DAMAGE shows the damaged count, GOODS_LOSE the lost
	 * count, and other values leave txt_count as it was.
	 */
	private int goodsType;
	public static  final int GOODS_DAMAGE = 0;
	public static  final int GOODS_LOSE = 1;
	public GoodsStatusAdapter(Context context,int type){
		this.goodsType = type;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the given reference as is and calls notifyDataSetChanged so visible rows are rebuilt
	 * from the new data.
	 */
	public void notifyItemChanged(List<GoodsListDetail> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Covers both a null list and an empty one, returning 0 in each case.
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
			// The layout item_goods_status_show is shared with the inventory adapter, so the same
			// view ids are looked up here.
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
		GoodsListDetail bean = (GoodsListDetail) getItem(position);
		
		mHolder.txt_goodsName.setText(bean.getGoodsName());
		mHolder.txt_goodsCode.setText(bean.getGoodsCode()+"");
		// Numbers are turned into text by appending an empty string; a piece count of 8 shows as
		// "8".
		mHolder.txt_totalPiece.setText(bean.getTotalPiece()+"");
		
		// Only one of these two checks can match, because GOODS_DAMAGE is 0 and GOODS_LOSE is 1.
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
