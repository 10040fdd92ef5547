/*
 * Shows the progress milestones and delivery photos for one order. The host calls setReceive
 * first, so that onCreateView can display the order code and sender and send an OrderNodeTrack
 * request through TCPMessagingTask, with mHandler attached. getReceive takes the reply. It shows
 * or hides five milestone rows, swaps end-flag icons and reveals the photo sections. Checking a
 * photo checkbox (or tapping its row) splits the stored comma-separated picture strings into a
 * grid, so onCheckedChanged depends on the orderNode saved by getReceive. The serialized request
 * is kept in buffer so mHandler can resend the same bytes.
 */
package com.sydatro.ProductForGKHHConsignee.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.adapter.PicGridViewAdapter;
import com.sydatro.ProductForGKHHConsignee.entity.ImageFlag;
import com.sydatro.ProductForGKHHConsignee.entity.OrderNode;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderNodeTrack;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.TimeUtils;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.CustomGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderNodeTrackBakFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Set in onAttach; used for the network call, the photo adapters and the toasts.
	 */
	private Context context;
	private String phoneNo="";
	private long ordIdSeq;
	private String ordCode="";
	private String sendCompany="";
	/**
	 * Last serialized request, written by notifyDataRefresh and resent unchanged by mHandler.
	 */
	private byte[] buffer=null;
	/**
	 * Last reply, stored by getReceive and read when a photo checkbox is toggled.
	 */
	private OrderNode orderNode;
	
	private TextView order_node_ordCode;
	private TextView order_node_client;
	private LinearLayout orderNodeLayout1;
	private LinearLayout orderNodeLayout2;
	private LinearLayout orderNodeLayout3;
	private LinearLayout orderNodeLayout4;
	private LinearLayout orderNodeLayout5;
	private ImageView imgEndFlag1;
	private ImageView imgEndFlag2;
	private ImageView imgEndFlag3;
	private ImageView imgEndFlag4;
	private ImageView imgEndFlag5;
	private TextView txtSignStr;
	private TextView txtArriverStr;
	private TextView txtArrInStr;
	private TextView txtDeliverStr;
	private TextView txtDnStr;
	
	private CheckBox chkArrivePic;
	private CheckBox chkDeliverPic;
	private CustomGridView gvwArrivePic; 
	private CustomGridView gvwDeliverPic; 
	private LinearLayout arrivePicLayout;
	private LinearLayout deliverPicLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the XML root's layout_ attributes are not applied.
		View layout = inflater.inflate(R.layout.fragment_order_node, null);
		init(layout);
		return layout;
	}
	
	private void init(View view) {
		order_node_ordCode = (TextView) view.findViewById(R.id.order_node_ordCode);
		order_node_client = (TextView) view.findViewById(R.id.order_node_client);
		// ordCode and sendCompany come from setReceive; if it has not been called yet, both stay
		// at their empty defaults.
		order_node_ordCode.setText(ordCode);
		order_node_client.setText(sendCompany);
		
		orderNodeLayout1 = (LinearLayout) view.findViewById(R.id.orderNodeLayout1);
		orderNodeLayout2 = (LinearLayout) view.findViewById(R.id.orderNodeLayout2);
		orderNodeLayout3 = (LinearLayout) view.findViewById(R.id.orderNodeLayout3);
		orderNodeLayout4 = (LinearLayout) view.findViewById(R.id.orderNodeLayout4);
		orderNodeLayout5 = (LinearLayout) view.findViewById(R.id.orderNodeLayout5);
		gvwArrivePic=(CustomGridView) view.findViewById(R.id.gvwArrivePic);
		gvwDeliverPic=(CustomGridView) view.findViewById(R.id.gvwDeliverPic);
		
		imgEndFlag1 = (ImageView) view.findViewById(R.id.imgEndFlag1);
		imgEndFlag2 = (ImageView) view.findViewById(R.id.imgEndFlag2);
		imgEndFlag3 = (ImageView) view.findViewById(R.id.imgEndFlag3);
		imgEndFlag4 = (ImageView) view.findViewById(R.id.imgEndFlag4);
		imgEndFlag5 = (ImageView) view.findViewById(R.id.imgEndFlag5);

		txtSignStr=(TextView) view.findViewById(R.id.txtSignStr);
		txtArriverStr=(TextView) view.findViewById(R.id.txtArriverStr);
		txtArrInStr=(TextView) view.findViewById(R.id.txtArrInStr);
		txtDeliverStr=(TextView) view.findViewById(R.id.txtDeliverStr);
		txtDnStr=(TextView) view.findViewById(R.id.txtDnStr);
		
		arrivePicLayout=(LinearLayout) view.findViewById(R.id.arrivePicLayout);
		deliverPicLayout=(LinearLayout) view.findViewById(R.id.deliverPicLayout);
		// Tapping anywhere on a photo row goes through onClick, which flips the matching checkbox
		// and so triggers onCheckedChanged.
		arrivePicLayout.setOnClickListener(this);
		deliverPicLayout.setOnClickListener(this);
		
		chkArrivePic = (CheckBox) view.findViewById(R.id.chkArrivePic);
		chkDeliverPic = (CheckBox) view.findViewById(R.id.chkDeliverPic);
		chkArrivePic.setOnCheckedChangeListener(this);
		chkDeliverPic.setOnCheckedChangeListener(this);
		
		// The request is sent each time the view is created, using the phoneNo and ordIdSeq stored
		// by setReceive.
		notifyDataRefresh();
	}
	
	private void notifyDataRefresh(){
		OrderNodeTrack orderNodeTrack=new OrderNodeTrack(phoneNo,ordIdSeq);
		// Stored in the field before sending so that a RECONNECTION message to mHandler can resend
		// exactly these bytes.
		buffer=orderNodeTrack.writeObject();
		TCPMessagingTask.sendMessage(buffer, context, mHandler);
	}
	
    /**
     * Only stores the values and sends nothing, so it must be called before the view is created to
     * have any effect on init.
     */
    public void setReceive(String phoneNo,long ordIdSeq,String ordCode,String sendCompany){
    	this.sendCompany=sendCompany;
    	this.phoneNo=phoneNo;
    	this.ordIdSeq=ordIdSeq;
    	this.ordCode=ordCode;
    }
    
    /**
     * Touches the views bound in init, so it must run after onCreateView. An empty time string
     * means that milestone has not happened and hides its row. The time getters must not return
     * null, because equals is called on them directly.
     */
    public void getReceive(OrderNode orderNode){
    	this.orderNode=orderNode;
    	if(!orderNode.getSignTime().equals("")){
    		String signStr="";
    		// "Y" selects the automatic-signing suffix; any other value, including an empty one,
    		// selects the ordinary signed suffix.
    		if(orderNode.getSignbySystem().equals("Y")){
    			signStr=TimeUtils.formatTime(orderNode.getSignTime(), TimeUtils.DEFAULT_DATE_FORMAT, TimeUtils.ORDER_DATE_FORMAT_HEAD3)+"系统默认自动签收";
    		}else{
    			signStr=TimeUtils.formatTime(orderNode.getSignTime(), TimeUtils.DEFAULT_DATE_FORMAT, TimeUtils.ORDER_DATE_FORMAT_HEAD3)+"订单被签收";
    		}
			// The arriver remark is appended on a new line, but only inside the signed branch; if
			// the sign time is empty, the remark is not shown.
			if(!orderNode.getArriverRemark().equals("")){
				signStr+="\n备注:"+orderNode.getArriverRemark();
			}
			
    		txtSignStr.setText(signStr);
    		orderNodeLayout1.setVisibility(View.VISIBLE);
    	}else{
    		orderNodeLayout1.setVisibility(View.GONE);
    	}

    	if(!orderNode.getArriverTime().equals("")){
			String arriverStr=TimeUtils.formatTime(orderNode.getArriverTime(), TimeUtils.DEFAULT_DATE_FORMAT, TimeUtils.ORDER_DATE_FORMAT_HEAD3)+"交接完成";
			txtArriverStr.setText(arriverStr);
    		orderNodeLayout2.setVisibility(View.VISIBLE);
    	}else{
    		orderNodeLayout2.setVisibility(View.GONE);
    	}

    	if(!orderNode.getArrInTime().equals("")){
			String arrInStr=TimeUtils.formatTime(orderNode.getArrInTime(), TimeUtils.DEFAULT_DATE_FORMAT, TimeUtils.ORDER_DATE_FORMAT_HEAD3)+"到达目的地";
			txtArrInStr.setText(arrInStr);
    		orderNodeLayout3.setVisibility(View.VISIBLE);
    	}else{
    		orderNodeLayout3.setVisibility(View.GONE);
    	}

    	if(!orderNode.getDeliverTime().equals("")){
			String deliverStr=TimeUtils.formatTime(orderNode.getDeliverTime(), TimeUtils.DEFAULT_DATE_FORMAT, TimeUtils.ORDER_DATE_FORMAT_HEAD3)+"完成提货";
			txtDeliverStr.setText(deliverStr);
    		orderNodeLayout4.setVisibility(View.VISIBLE);
    	}else{
    		orderNodeLayout4.setVisibility(View.GONE);
    	}
    	
    	if(!orderNode.getDnRemarkTime().equals("")){
			String dnstr=TimeUtils.formatTime(orderNode.getDnRemarkTime(), TimeUtils.DEFAULT_DATE_FORMAT, TimeUtils.ORDER_DATE_FORMAT_HEAD3)+"到达提货点";
			txtDnStr.setText(dnstr);
    		orderNodeLayout5.setVisibility(View.VISIBLE);
    	}else{
    		orderNodeLayout5.setVisibility(View.GONE);
    	}
    	
    	// Flag icons are derived from the visibilities just set above. For example, with only
    	// arrInTime present, rows 1, 2 and 4 are hidden, so flags 2, 3 and 5 get icon_marka. Flag
    	// 4 keeps its icon, because row 3 is visible. Icons are only ever replaced here, never
    	// restored, so a later call cannot undo a mark.
    	if(orderNodeLayout1.getVisibility()==View.GONE){
    		imgEndFlag2.setImageResource(R.drawable.icon_marka);
    	}
    	if(orderNodeLayout2.getVisibility()==View.GONE){
    		imgEndFlag3.setImageResource(R.drawable.icon_marka);
    	}
    	if(orderNodeLayout2.getVisibility()==View.GONE&&orderNodeLayout3.getVisibility()==View.GONE){
    		imgEndFlag4.setImageResource(R.drawable.icon_marka);
    	}
    	if(orderNodeLayout4.getVisibility()==View.GONE){
    		imgEndFlag5.setImageResource(R.drawable.icon_marka);
    	}
    	
    	// The section appears if either the goods or the document picture string is non-empty;
    	// this method never hides it again.
    	if((orderNode.getArrivePicGod()!=null&&!"".equals(orderNode.getArrivePicGod()))||(orderNode.getArrivePicDoc()!=null&&!"".equals(orderNode.getArrivePicDoc()))){
    		arrivePicLayout.setVisibility(LinearLayout.VISIBLE);
    	}
    	if((orderNode.getDeliverPicGod()!=null&&!"".equals(orderNode.getDeliverPicGod()))||(orderNode.getDeliverPicDoc()!=null&&!"".equals(orderNode.getDeliverPicDoc()))){
    		deliverPicLayout.setVisibility(LinearLayout.VISIBLE);
    	}
    }

    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

    
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Goods pictures are tagged 0 and document pictures 1 in the ImageFlag list handed to
		// PicGridViewAdapter.
		switch(buttonView.getId()){
			case R.id.chkArrivePic:
				if(isChecked){
					List<ImageFlag> list=new ArrayList<ImageFlag>();
					String arrivePicGod="";
					if(orderNode.getArrivePicGod()!=null&&!"".equals(orderNode.getArrivePicGod())){
						// A comma is appended, and String.split drops trailing empty strings. For
						// example, "a.jpg,b.jpg" becomes "a.jpg,b.jpg,", which splits to two
						// entries.
						arrivePicGod=orderNode.getArrivePicGod()+",";
					}
					if(arrivePicGod!=null&&!"".equals(arrivePicGod)){
						String[] godPic=arrivePicGod.split(",");
						for(int i=0;i<godPic.length;i++){
							list.add(new ImageFlag(godPic[i],0));
						}
					}

					String arrivePicDoc="";
					// The document string is used without a trailing comma; split yields the same
					// entries either way.
					if(!"".equals(orderNode.getArrivePicDoc())){
						arrivePicDoc=orderNode.getArrivePicDoc();
					}
					if(arrivePicDoc!=null&&!"".equals(arrivePicDoc)){
						String[] docPic=arrivePicDoc.split(",");
						for(int i=0;i<docPic.length;i++){
							list.add(new ImageFlag(docPic[i],1));
						}
					}
					// If no picture was found, the box is unchecked, which re-enters this method
					// with isChecked false and leaves the grid hidden.
					if(list!=null&&list.size()>0){
						PicGridViewAdapter adapter=new PicGridViewAdapter(context, list);
						gvwArrivePic.setVisibility(View.VISIBLE);
						gvwArrivePic.setAdapter(adapter);
					}else{
						buttonView.setChecked(false);
					}
				}else{
					// Unchecking only hides the grid; a fresh adapter is built on the next check.
					if(gvwArrivePic.getVisibility()==View.VISIBLE){
						gvwArrivePic.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.chkDeliverPic:
				if(isChecked){
					List<ImageFlag> list=new ArrayList<ImageFlag>();
					String deliverPicGod="";
					// Same parsing as the arrival case, applied to the delivery picture strings.
					if(orderNode.getDeliverPicGod()!=null&&!"".equals(orderNode.getDeliverPicGod())){
						deliverPicGod=orderNode.getDeliverPicGod()+",";
					}
					if(deliverPicGod!=null&&!"".equals(deliverPicGod)){
						String[] godPic=deliverPicGod.split(",");
						for(int i=0;i<godPic.length;i++){
							list.add(new ImageFlag(godPic[i],0));
						}
					}

					String deliverPicDoc="";
					if(!"".equals(orderNode.getDeliverPicDoc())){
						deliverPicDoc=orderNode.getDeliverPicDoc();
					}
					if(deliverPicDoc!=null&&!"".equals(deliverPicDoc)){
						String[] docPic=deliverPicDoc.split(",");
						for(int i=0;i<docPic.length;i++){
							list.add(new ImageFlag(docPic[i],1));
						}
					}
					// An empty result unchecks the delivery box, so it cannot stay checked with
					// nothing shown.
					if(list!=null&&list.size()>0){
						PicGridViewAdapter adapter=new PicGridViewAdapter(context, list);
						gvwDeliverPic.setVisibility(View.VISIBLE);
						gvwDeliverPic.setAdapter(adapter);
					}else{
						buttonView.setChecked(false);
					}
				}else{
					if(gvwDeliverPic.getVisibility()==View.VISIBLE){
						gvwDeliverPic.setVisibility(View.GONE);
					}
				}
				break;
		}
	}


    @Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.arrivePicLayout:
				// setChecked fires onCheckedChanged, which builds or hides the arrival grid.
				if(chkArrivePic.isChecked()){
					chkArrivePic.setChecked(false);
				}else{
					chkArrivePic.setChecked(true);
				}
				break;
			case R.id.deliverPicLayout:
				if(chkDeliverPic.isChecked()){
					chkDeliverPic.setChecked(false);
				}else{
					chkDeliverPic.setChecked(true);
				}
				break;
		}
	
	}
	
    // Retries the pending request one second after a socket write failure (402)
    private Handler mHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// mHandler is passed to TCPMessagingTask.sendMessage; only RECONNECTION messages are
    		// acted on, each giving one resend attempt after a one-second delay.
    		if(msg.what==HandlerMessage.RECONNECTION){
    			postDelayed(new Runnable() {
			         public void run() {
			     		// If there is no task instance or the write throws, a network-error toast
			     		// is shown and no further retry is scheduled.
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
