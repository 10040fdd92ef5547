/*
 * Binds ImageFlag items to grid cells, each showing a centred 200×200 thumbnail loaded from the
 * OSS base URL plus the item's ImageFile, with a tag icon laid over it. Cells are reused through a
 * ViewHolder kept in the view tag, but the thumbnail ImageView is rebuilt on every getView call
 * and swapped into the holder's RelativeLayout. Tapping a thumbnail opens SpaceImageDetailActivity
 * with the image name and the thumbnail's on-screen position and size.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.activity.SpaceImageDetailActivity;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.entity.ImageFlag;
import com.sydatro.utils.BitmapUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PicGridViewAdapter extends BaseAdapter {
    private BitmapUtils bitmapUtils;
    private LayoutInflater mInflater;
    private Context mContext;
    
    private final String OSS_URL = ServerConfig.OSS_URL;

    public PicGridViewAdapter(Context context, List<ImageFlag> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Stored in the inherited list field; getView reads items back through getItem.
        this.list = list;
        this.bitmapUtils = BitmapUtil.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder mHolder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.cell_gridview, null);
        	mHolder = new ViewHolder();
            mHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            mHolder.imgFlag = (TextView) convertView.findViewById(R.id.imgFlag);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final ImageFlag imageFlag = (ImageFlag)getItem(position);
        
        // A fresh ImageView per call means a recycled cell never shows the previous item's bitmap
        // while the new one loads.
        ImageView imageView = new ImageView(this.mContext);
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(200, 200);
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParam);
        bitmapUtils.display(imageView, OSS_URL+imageFlag.ImageFile.toString());
        
        // Removing the previous thumbnail first keeps a reused cell at one image; without it each
        // rebind would stack another ImageView.
        mHolder.relativeLayout.removeView(mHolder.imageView);
        mHolder.imageView = imageView;
        mHolder.relativeLayout.addView(imageView);
        // ImageFlag 0 shows the goods tag and any other value the credential tag; bringToFront
        // keeps the tag above the thumbnail, which was added after it.
        mHolder.imgFlag.setBackgroundResource(imageFlag.ImageFlag == 0?R.drawable.icon_tag_goods:R.drawable.icon_tag_credential);
        mHolder.imgFlag.bringToFront();
        
        imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int[] location = new int[2] ;
				// The screen coordinates and view size go along as extras so the detail screen
				// knows where and how large the tapped thumbnail was.
				v.getLocationOnScreen(location);
				
				Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
				intent.putExtra("images", imageFlag.ImageFile);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", v.getWidth());
				intent.putExtra("height", v.getHeight());
				// The context must be an Activity for the cast below, where
				// overridePendingTransition(0, 0) turns off the window transition animation.
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(0, 0);
			}
		});
        return convertView;
    }
    
    private class ViewHolder {
        RelativeLayout relativeLayout;
        TextView imgFlag;
        ImageView imageView;
    }

}
