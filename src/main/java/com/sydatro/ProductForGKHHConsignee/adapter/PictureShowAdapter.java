/*
 * Shows an array of picture names as a list of images, preferring a copy in the app's external
 * cache directory and otherwise loading the name from the OSS base URL. Tapping a picture opens
 * SpaceImageDetailActivity with that name and the tapped view's screen position and size.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.activity.SpaceImageDetailActivity;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PictureShowAdapter extends android.widget.BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private String[] pictureFiles; // 显示的图片地址
	private String fileName;

	private final String OSS_URL = ServerConfig.OSS_URL;
	
	public PictureShowAdapter(Context context) {
		this.context = context;
		fileName = context.getExternalCacheDir().getPath() + "/";
		mInflater = LayoutInflater.from(context);
	}

	public void setPictureFiles(String[] pictureFiles) {
		this.pictureFiles = pictureFiles;
	}

	@Override
	public int getCount() {
		// Zero until setPictureFiles is given a non-null array.
		return pictureFiles!=null?pictureFiles.length:0;
	}

	@Override
	public Object getItem(int position) {
		return pictureFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no row is reused.
		View view = mInflater.inflate(R.layout.item_picture, null);
		ImageView img_picture = (ImageView) view
				.findViewById(R.id.img_picture);
		File file = new File(fileName, pictureFiles[position]);
		if(file.exists())
		{
            ImageLoader.getInstance().displayImage("file://"+fileName + pictureFiles[position], img_picture);
		}
		else
		{
            ImageLoader.getInstance().displayImage(OSS_URL+pictureFiles[position], img_picture);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] location = new int[2] ;
				v.getLocationOnScreen(location);
				
				Intent intent = new Intent(context, SpaceImageDetailActivity.class);
				intent.putExtra("images", pictureFiles[position]);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", v.getWidth());
				intent.putExtra("height", v.getHeight());
				context.startActivity(intent);
				
				((Activity)context).overridePendingTransition(0, 0);
			}
		});
		return view;
	}

}
