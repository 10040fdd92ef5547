/*
 * Serializable, read-only record of an order's progress steps: arrival registration, receiving,
 * signing, and two groups of sender fields, each with name, time, address and remark, plus picture
 * ids for arrival and delivery. The class has getters only and no constructor taking arguments, so
 * nothing in it fills the fields; they stay null unless set by deserialization or reflection.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class OrderNode implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	└arrInName：到货登记人姓名
	└arrInTime：到货登记确认时间
	└arrInAddr：到货登记地址
	└arrInRemark：到货登记备注
	└arrivePicGod:到货拍照id
	└arrivePicDoc:到货制单拍照id
	└arriverName：接货人姓名
	└arriverTime：接货时间
	└arriverAddr：接货地址
	└arriverRemark：接货备注
	└signTime：签收时间
	└signbySystem：签收方式
	└dnName：发货人姓名
	└dnRemarkTime：发货时间
	└dnAddress：发货地址
	└dnRemark：发货备注
	└deliverNmae：发货人姓名
	└deliverTime：发货时间
	└deliverAddr：发货地址
	└deliverRemark：发货备注
	└deliverPicGod:发货拍照id
	└deliverPicDoc:发货制单拍照id */
	private String arrInName;	
	/**
	 * Every time is a String as received; no parsing, ordering or comparison between steps happens
	 * here.
	 */
	private String arrInTime;
	private String arrInAddr;
	private String arrInRemark;
	/**
	 * Picture ids are kept as strings, and this class does not resolve them to images.
	 */
	private String arrivePicGod;
	private String arrivePicDoc;
	private String arriverName;
	private String arriverTime;
	private String arriverAddr;
	private String arriverRemark;
	/**
	 * The signing method is kept as text in signbySystem, not as a numeric code.
	 */
	private String signTime;
	private String signbySystem;
	/**
	 * The dn and deliver groups are separate, independent fields; neither is copied into the other
	 * here.
	 */
	private String dnName;
	private String dnRemarkTime;
	private String dnAddress;
	private String dnRemark;
	private String deliverNmae;
	private String deliverTime;
	private String deliverAddr;
	private String deliverRemark;
	private String deliverPicGod;
	private String deliverPicDoc;
	public String getArrInName() {
		return arrInName;
	}
	public String getArrInTime() {
		return arrInTime;
	}
	public String getArrInAddr() {
		return arrInAddr;
	}
	public String getArrInRemark() {
		return arrInRemark;
	}
	public String getArrivePicGod() {
		return arrivePicGod;
	}
	public String getArrivePicDoc() {
		return arrivePicDoc;
	}
	public String getArriverName() {
		return arriverName;
	}
	public String getArriverTime() {
		return arriverTime;
	}
	public String getArriverAddr() {
		return arriverAddr;
	}
	public String getArriverRemark() {
		return arriverRemark;
	}
	public String getSignTime() {
		return signTime;
	}
	public String getSignbySystem() {
		return signbySystem;
	}
	public String getDnName() {
		return dnName;
	}
	public String getDnRemarkTime() {
		return dnRemarkTime;
	}
	public String getDnAddress() {
		return dnAddress;
	}
	public String getDnRemark() {
		return dnRemark;
	}
	public String getDeliverNmae() {
		return deliverNmae;
	}
	public String getDeliverTime() {
		return deliverTime;
	}
	public String getDeliverAddr() {
		return deliverAddr;
	}
	public String getDeliverRemark() {
		return deliverRemark;
	}
	public String getDeliverPicGod() {
		return deliverPicGod;
	}
	public String getDeliverPicDoc() {
		return deliverPicDoc;
	}
	
}
