/*
 * Shows a grid of picture names as images read from the app's external cache directory, with a
 * delete button on each real picture. The entries "-" and "+" act as placeholder cells: they get
 * no border and no delete button, and "-" uses a different fallback drawable. The owner supplies
 * the list through notifyItemChanged, may turn deletion off with setNoNeedDelete, and receives
 * delete taps as item positions through the OnCameraChangeListener.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.callback.OnCameraChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PictureAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater mInflater;
    private OnCameraChangeListener onPictureChangeListener;
    private boolean isneedDelete = true;
    
    private DisplayImageOptions options ;
    private DisplayImageOptions options2;

    public PictureAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // options (box_picture) serves every entry except "-", which uses options2 (box_photo);
        // each shows its drawable while loading, for an empty URI and on failure, and caches
        // neither in memory nor on disk.
        options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.box_picture)
				.showImageForEmptyUri(R.drawable.box_picture)
				.showImageOnFail(R.drawable.box_picture)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.build(); // 创建配置过的DisplayImageOption对象
        options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.box_photo)
				.showImageForEmptyUri(R.drawable.box_photo)
				.showImageOnFail(R.drawable.box_photo)
				.cacheInMemory(false)
				.cacheOnDisc(false).build(); // 创建配置过的DisplayImageOption对象
    }
    /**
     * 刷新数据
     * @param list
     */
    public void notifyItemChanged(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //默认可删除，设置后改为不可删除
    public void setNoNeedDelete() {
        // Once called, the delete button stays hidden on every cell for the life of this adapter,
        // since nothing sets the flag back to true.
        isneedDelete = false;
    }
    
    /**
     * picture change listener
     * @param onPictureChangeListener
     */
    public void setOnPictureChangeListener(OnCameraChangeListener onPictureChangeListener) {
        this.onPictureChangeListener = onPictureChangeListener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero cells.
        return list!=null&&list.size()>0?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * NewApi is suppressed for View.setBackground, which exists only from API 16.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.box_picture, null);
        	mHolder = new ViewHolder();
            mHolder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            mHolder.btn_deleteCamera = (RelativeLayout) convertView.findViewById(R.id.btn_deleteCamera);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Placeholders "-" and "+" get no background and never a delete button; any other entry
        // gets the black stroke border and shows the button unless setNoNeedDelete was called.
        if (list.get(position).equals("-") || list.get(position).equals("+")) {
        	mHolder.img_picture.setBackground(null);
        	mHolder.btn_deleteCamera.setVisibility(View.GONE);
        } else {
            mHolder.img_picture.setBackgroundResource(R.drawable.bg_black_stroke);
            if (isneedDelete) {
            	mHolder.btn_deleteCamera.setVisibility(View.VISIBLE);
        	} else {
            	mHolder.btn_deleteCamera.setVisibility(View.GONE);
        	}
        }

        if (list.get(position).equals("-")) {
    		ImageLoader.getInstance().displayImage("file://"+context.getExternalCacheDir().getPath()+"/"+list.get(position), mHolder.img_picture, options2);
        } else {
	        ImageLoader.getInstance().displayImage("file://"+context.getExternalCacheDir().getPath()+"/"+list.get(position), mHolder.img_picture, options);
        }

        // The listener is reattached on every bind so a recycled cell reports its current
        // position, not the one it was first created for.
        mHolder.btn_deleteCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPictureChangeListener != null) {
                    onPictureChangeListener.deleteCamera(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img_picture;
        RelativeLayout btn_deleteCamera;
    }
}
