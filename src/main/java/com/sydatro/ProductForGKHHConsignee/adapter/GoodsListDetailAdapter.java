/*
 * Binds a caller-supplied list of GoodsListDetail items to list rows, each showing the item's
 * name, code and piece count. The adapter keeps the list reference it was given, so later count
 * and row lookups read whatever that list holds at the time. getView inflates a row once, caches
 * its three text views in a ViewHolder stored as the row's tag, and reuses that holder when the
 * list widget hands back a recycled row.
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

public class GoodsListDetailAdapter extends android.widget.BaseAdapter {

    private List<GoodsListDetail> list;
    private Context context;
    
    public GoodsListDetailAdapter(Context context,List<GoodsListDetail> list){
        super();
        this.context = context;
        this.list = list;
    }
    
    
    
	@Override
	public int getCount() {
	    // The list must be non-null; the row count is simply its current size.
	    return list.size();
	}

	@Override
	public Object getItem(int position) {
	    return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The row id is just the position, so ids do not follow an item if the list is reordered.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder vh = null;
	     
	     if( convertView == null ){
	    	 convertView = LayoutInflater.from( context ).inflate( R.layout.layout_goods_list_detail, null );
	         vh = new ViewHolder();
             vh.goodsName      = (TextView) convertView.findViewById( R.id.goosd_list_detail_goodsName );
             vh.goodsCode      = (TextView) convertView.findViewById( R.id.goosd_list_detail_goodsCode );
             vh.totalPiece     = (TextView) convertView.findViewById( R.id.goosd_list_detail_totalPiece );
             
	         convertView.setTag( vh );
	     } else {
	         // A recycled row already carries the holder set when it was first inflated, so no
	         // view lookups are repeated.
	         vh = (ViewHolder) convertView.getTag();
	     }
	     
	     GoodsListDetail table = list.get( position );
	     
	     vh.goodsName.setText(table.getGoodsName());
	     // Appending an empty string turns the code into text whatever its type, so a numeric code
	     // such as 1024 shows as "1024".
	     vh.goodsCode.setText(table.getGoodsCode()+"");
	     // The piece count gets the unit "件" appended, so 12 is shown as "12件".
	     vh.totalPiece.setText(table.getTotalPiece()+"件");
	     
	return convertView;
	}
	
	class ViewHolder {
	    
	    TextView  goodsName;
	    TextView  goodsCode;
	    TextView  totalPiece;
	    
	    TextView  goodsIdSqe;
	    TextView  ordIdSeq;
	    TextView  station;
	    
	    TextView  packingType;
	    
	    TextView  declarePrice;
	    TextView  goodsType;
	    
	    TextView  weight;
	    TextView  volume;
	}

}
