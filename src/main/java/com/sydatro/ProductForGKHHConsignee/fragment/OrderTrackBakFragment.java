/*
 * Draws an order's GPS track on a Baidu map. setReceive stores the phone number and order sequence
 * and sends a locus-type OrderTrackQuery at once. If no TCPMessagingTask exists or the write
 * fails, it broadcasts a RECONNECTION code and posts one delayed resend through mHandler.
 * getReceive turns the returned OrderTrackBak records into points, centres the map on the first
 * one, marks the start and the last point, and joins them with a line. setReceive uses context, so
 * it must follow onAttach, and getReceive uses mBaiduMap, so it must follow onCreateView.
 */
package com.sydatro.ProductForGKHHConsignee.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderTrackBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderTrackQuery;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderTrackBakFragment extends Fragment{
	private Context context;
	private String phoneNo="";
	private long ordIdSeq;
	private byte[] buffer=null;
	/**
	 * Rebuilt on each non-empty getReceive, in the same order as the received records.
	 */
	private List<LatLng> points;
	private MapView mMapView=null;
	private BaiduMap mBaiduMap=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_order_track_bak, null);
		// The map handle is taken here; getReceive draws on it, so it has to run after this.
		mMapView = (MapView) layout.findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
		init(layout);
		return layout;
	}
	
	private void init(View layout) {
		
	}
	
	/**
	 * buffer is kept in the field so mHandler's delayed resend writes the same query.
	 */
	private void notifyDataRefresh(){
		OrderTrackQuery orderTrackQuery=new OrderTrackQuery(OrderTrackQuery.OPERATE_TYPE_LOCUS,phoneNo,ordIdSeq);
		TCPMessagingTask task = TCPMessagingTask.getInstance();
		buffer=orderTrackQuery.writeObject();
		if(task!=null){
			try {
				task.write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
				Intent intent=new Intent();
                // Broadcasts the RECONNECTION code under this action string; the local handler
                // then retries the write one second later.
                intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");     
                intent.putExtra("MESSAGE_KEY", HandlerMessage.RECONNECTION);
                context.sendBroadcast(intent);
                
                mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);
			}
		}else{
			Intent intent=new Intent();
            intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");     
            intent.putExtra("MESSAGE_KEY", HandlerMessage.RECONNECTION);
            context.sendBroadcast(intent);
            
            // Same reconnect path when no task instance exists at all.
            mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The MapView is told of each lifecycle step (destroy, resume, pause), as the Baidu map
		// SDK expects of its hosts.
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

    public void getReceive(List<OrderTrackBak> orderTracList){
    	try {
			// An empty list draws nothing. Overlays from earlier calls are not cleared, so each
			// call adds on top of them.
			if(orderTracList.size()>0){
				points = new ArrayList<LatLng>();
				for (int i = 0; i < orderTracList.size(); i++) { 
					LatLng latLng=new LatLng(orderTracList.get(i).getGpsLat(),orderTracList.get(i).getGpsLon());
					points.add(latLng);
				}
				// This zoom of 17 is replaced straight away by the status below, so the map ends
				// centred on the first point at zoom 18.
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f); 
				mBaiduMap.setMapStatus(msu); 
		        mMapView.showZoomControls(true);
		        MapStatus mMapStatus = new MapStatus.Builder()
				.target(points.get(0))
				.zoom(18)
				.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				//添加起点图标
				BitmapDescriptor bdA_start = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_start);
				BitmapDescriptor bdA_waypoint = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_waypoint);
				BitmapDescriptor bdA_end = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_end);
				// Only the first and last indexes get markers; middle points appear only in the
				// polyline. With a single point, index 0 matches the first branch, so only the
				// start icon is drawn. With three points, index 0 gets the start icon and index 2
				// the end or waypoint icon.
				for (int i = 0; i < points.size(); i++) {
					if(i==0){
						OverlayOptions firstLocMark = new MarkerOptions().position(points.get(i)).icon(bdA_start).zIndex(12).draggable(true);
				        mBaiduMap.addOverlay(firstLocMark);
					}else if(i==points.size()-1){
						// The last record's ordStatus chooses the icon: 3 or higher draws the end
						// icon, anything lower the waypoint icon.
						if(orderTracList.get(i).getOrdStatus()>=3){
							OverlayOptions firstLocMark = new MarkerOptions().position(points.get(i)).icon(bdA_end).zIndex(12).draggable(true);
					        mBaiduMap.addOverlay(firstLocMark);
						}else{
							OverlayOptions firstLocMark = new MarkerOptions().position(points.get(i)).icon(bdA_waypoint).zIndex(12).draggable(true);
					        mBaiduMap.addOverlay(firstLocMark);
						}
					}
				}
				// A polyline needs at least two points, so a single fix draws only its marker.
				if(orderTracList.size()>1){
					// The line is 4 pixels wide, in semi-transparent red (ARGB alpha AA, red FF).
					OverlayOptions ooPolyline = new PolylineOptions().width(4).color(0xAAFF0000).points(points);
			        mBaiduMap.addOverlay(ooPolyline);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    
    public void setReceive(String phoneNo,long ordIdSeq){
    	this.phoneNo=phoneNo;
    	this.ordIdSeq=ordIdSeq;
    	// Sends the query immediately, so context must already be set by onAttach.
    	notifyDataRefresh();
    }
    

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

    // Retries the pending request one second after a socket write failure (402)
    private Handler mHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Only RECONNECTION triggers the delayed resend; on failure it shows one toast and
    		// does not retry again.
    		if(msg.what==HandlerMessage.RECONNECTION){
    			postDelayed(new Runnable() {
			         public void run() {
			     		TCPMessagingTask task=TCPMessagingTask.getInstance();
			     		if(task!=null){
			    			try {
			    				if(buffer!=null){
			    					task.write(buffer);
			    				}
			    			} catch (IOException e1) {
			    				e1.printStackTrace();
			    				ViewHelper.showToast(context, "网络异常，请检查网络");
			    			}
			     		}else{
			     			ViewHelper.showToast(context, "网络异常，请检查网络");
			     		}
			         }
				}, 1000);
    		}
    	};
    };
}
