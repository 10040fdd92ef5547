/*
 * Serializable full view of one order: driver and vehicle, stations, delivery and pickup time
 * windows, sender and receiver contacts with coordinates, order codes, weight, volume and piece
 * count, goods, status codes, and trip costs. It is a plain bean in which each field has one
 * getter and one setter that store and return the value without checks or conversion. Yes/no flags
 * and status values are ints, times are strings, and coordinates and costs are floats.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class OrderDetaiInfo  implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * These three start as empty strings, so an order without driver data returns "" from their
	 * getters; every other String field starts as null.
	 */
	private String driverName="";
	private String driverTel="";
	private String licensePlate="";

	private String ordCode;//订单号
	private String custName;//客戶名稱

	/**
	 * Numeric fields are primitives, so a value that was never set reads as 0 and cannot be told
	 * apart from a real 0.
	 */
	private int tspMode;//运输方式

	private float deliveryRange;//送货范围
	/**
	 * The Bool-suffixed fields are ints; nothing here limits them to 0 and 1.
	 */
	private int deliveryPicBool;//发货登记是否可以拍照
	private int arrierPicBool;//到货登记是否可以拍照

	private String startStation;//出发站
	private String endStation;//到达站
	/**
	 * Times are kept as the text received; no format is parsed or checked, and start and end are
	 * never compared.
	 */
	private String delyStartTime;//送货时间从
	private String delyEndTime;//送货时间至
	private int deliveryInBool;//是否发货登记
	private int isDeliveryIn;//发货登记状态

	private String recStartTime;//到货登记开始提货时间
	private String recEndTime;//到货登记结束提货时间

	private String sendCompany;//发货人公司
	private String sendName;//发货人姓名
	private String sendPhone;//发货人手机
	private String sendTel;//发货人座机
	private String sendEmail;//发货人邮箱
	private String sendRemark;//发货人备注
	private String sendAddr;//发货人地址
	/**
	 * Near 116 a float step is about 0.0000076, so a longitude such as 116.397128 is held only to
	 * within about 0.000004 of that value; latitudes behave the same way.
	 */
	private float sendGpsLat;//发货人纬度
	private float sendGpsLon;//发货人经度

	private int arriverInBool;//是否接货
	private int receiptBool;//是否需要回单
	private int isArriverIn;//是否接货登记

	private String recName;//收货人姓名
	private String recAddr;//收货人地址
	private String recCompany;//收货人公司
	private String recPhone;//收货人手机
	private String recTel;//收货人座机
	private String recEmail;//收货人邮箱
	private String recRemark;//收货人备注
	private float recGpsLat;//收货人纬度
	private float recGpsLon;//收货人经度
	private String erpWmsOrder;//客戶订单号
	private String ordWaybillCode;//运单号

	/**
	 * Order weight, volume and piece count are set directly through setters; this class does not
	 * compute them from goods lines.
	 */
	private float weight;//订单重量
	private float volume;//订单体积
	private int totalPiece;//订单件数
	
	private String goodsName;//品名
	private int goodsType;//物品类型
	private int ordStatus;//订单状态
	private int isOrderDetail;//订单接收状态
	/**
	 * A long here, while OrderSingleQuery carries the order id as a String, so a caller moving
	 * between the two must convert.
	 */
	private long ordIdSeq;//订单id


	/**
	 * Mileage and the four fee fields are stored separately; no total cost is computed in this
	 * class.
	 */
	private float exerciseMileage;//行驶里程
	private float luqiaoFee;//路桥费
	private float publicTrafficFee;//公共交通费
	private float parkingCost;//停车费
	private float othCost;//其他费

	

	/**
	 * The accessors below store and return each field as given, with no validation, rounding or
	 * defaulting, so a negative fee or mileage is kept unchanged.
	 */
	public float getLuqiaoFee() {
		return luqiaoFee;
	}
	public void setLuqiaoFee(float luqiaoFee) {
		this.luqiaoFee = luqiaoFee;
	}
	public float getExerciseMileage() {
		return exerciseMileage;
	}
	public void setExerciseMileage(float exerciseMileage) {
		this.exerciseMileage = exerciseMileage;
	}
	public float getOthCost() {
		return othCost;
	}
	public void setOthCost(float othCost) {
		this.othCost = othCost;
	}
	public float getParkingCost() {
		return parkingCost;
	}
	public void setParkingCost(float parkingCost) {
		this.parkingCost = parkingCost;
	}
	public float getPublicTrafficFee() {
		return publicTrafficFee;
	}
	public void setPublicTrafficFee(float publicTrafficFee) {
		this.publicTrafficFee = publicTrafficFee;
	}
	/**
	 * ordCode, erpWmsOrder and ordWaybillCode are three separate strings; none is derived from
	 * another here.
	 */
	public String getOrdCode() {
		return ordCode;
	}
	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getErpWmsOrder() {
		return erpWmsOrder;
	}
	public void setErpWmsOrder(String erpWmsOrder) {
		this.erpWmsOrder = erpWmsOrder;
	}
	public String getOrdWaybillCode() {
		return ordWaybillCode;
	}
	public void setOrdWaybillCode(String ordWaybillCode) {
		this.ordWaybillCode = ordWaybillCode;
	}
	/**
	 * tspMode is a raw int code, and this class defines no constants for its values.
	 */
	public int getTspMode() {
		return tspMode;
	}
	public void setTspMode(int tspMode) {
		this.tspMode = tspMode;
	}
	public int getTotalPiece() {
		return totalPiece;
	}
	public void setTotalPiece(int totalPiece) {
		this.totalPiece = totalPiece;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getVolume() {
		return volume;
	}
	public void setVolume(float volume) {
		this.volume = volume;
	}
	public String getStartStation() {
		return startStation;
	}
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	public String getEndStation() {
		return endStation;
	}
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}
	public String getDelyStartTime() {
		return delyStartTime;
	}
	public void setDelyStartTime(String delyStartTime) {
		this.delyStartTime = delyStartTime;
	}
	public String getDelyEndTime() {
		return delyEndTime;
	}
	public void setDelyEndTime(String delyEndTime) {
		this.delyEndTime = delyEndTime;
	}

	/**
	 * deliveryInBool and isDeliveryIn are distinct fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	public int getDeliveryInBool() {
		return deliveryInBool;
	}
	public void setDeliveryInBool(int deliveryInBool) {
		this.deliveryInBool = deliveryInBool;
	}
	public int getIsDeliveryIn() {
		return isDeliveryIn;
	}
	public void setIsDeliveryIn(int isDeliveryIn) {
		this.isDeliveryIn = isDeliveryIn;
	}
	public String getRecStartTime() {
		return recStartTime;
	}
	public void setRecStartTime(String recStartTime) {
		this.recStartTime = recStartTime;
	}
	public String getRecEndTime() {
		return recEndTime;
	}
	public void setRecEndTime(String recEndTime) {
		this.recEndTime = recEndTime;
	}
	public String getSendCompany() {
		return sendCompany;
	}
	public void setSendCompany(String sendCompany) {
		this.sendCompany = sendCompany;
	}
	public String getSendName() {
		return sendName;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public String getSendPhone() {
		return sendPhone;
	}
	public void setSendPhone(String sendPhone) {
		this.sendPhone = sendPhone;
	}
	public String getSendTel() {
		return sendTel;
	}
	public void setSendTel(String sendTel) {
		this.sendTel = sendTel;
	}
	public String getSendEmail() {
		return sendEmail;
	}
	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}
	public String getSendRemark() {
		return sendRemark;
	}
	public void setSendRemark(String sendRemark) {
		this.sendRemark = sendRemark;
	}
	public String getSendAddr() {
		return sendAddr;
	}
	public void setSendAddr(String sendAddr) {
		this.sendAddr = sendAddr;
	}
	/**
	 * Latitude and longitude have separate setters, and nothing here checks a range such as -90 to
	 * 90 for latitude.
	 */
	public float getSendGpsLat() {
		return sendGpsLat;
	}
	public void setSendGpsLat(float sendGpsLat) {
		this.sendGpsLat = sendGpsLat;
	}
	public float getSendGpsLon() {
		return sendGpsLon;
	}
	public void setSendGpsLon(float sendGpsLon) {
		this.sendGpsLon = sendGpsLon;
	}
	/**
	 * The receiving side is split the same way: arriverInBool, receiptBool and isArriverIn are
	 * each set on their own.
	 */
	public int getArriverInBool() {
		return arriverInBool;
	}
	public void setArriverInBool(int arriverInBool) {
		this.arriverInBool = arriverInBool;
	}
	public int getReceiptBool() {
		return receiptBool;
	}
	public void setReceiptBool(int receiptBool) {
		this.receiptBool = receiptBool;
	}
	public int getIsArriverIn() {
		return isArriverIn;
	}
	public void setIsArriverIn(int isArriverIn) {
		this.isArriverIn = isArriverIn;
	}
	public String getRecName() {
		return recName;
	}
	public void setRecName(String recName) {
		this.recName = recName;
	}
	public String getRecAddr() {
		return recAddr;
	}
	public void setRecAddr(String recAddr) {
		this.recAddr = recAddr;
	}
	public String getRecCompany() {
		return recCompany;
	}
	public void setRecCompany(String recCompany) {
		this.recCompany = recCompany;
	}
	public String getRecPhone() {
		return recPhone;
	}
	public void setRecPhone(String recPhone) {
		this.recPhone = recPhone;
	}
	public String getRecTel() {
		return recTel;
	}
	public void setRecTel(String recTel) {
		this.recTel = recTel;
	}
	public String getRecEmail() {
		return recEmail;
	}
	public void setRecEmail(String recEmail) {
		this.recEmail = recEmail;
	}
	public String getRecRemark() {
		return recRemark;
	}
	public void setRecRemark(String recRemark) {
		this.recRemark = recRemark;
	}
	public float getRecGpsLat() {
		return recGpsLat;
	}
	public void setRecGpsLat(float recGpsLat) {
		this.recGpsLat = recGpsLat;
	}
	public float getRecGpsLon() {
		return recGpsLon;
	}
	public void setRecGpsLon(float recGpsLon) {
		this.recGpsLon = recGpsLon;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public int getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}
	/**
	 * ordStatus and isOrderDetail are independent int codes; the setters enforce no transition
	 * between status values.
	 */
	public int getOrdStatus() {
		return ordStatus;
	}
	public void setOrdStatus(int ordStatus) {
		this.ordStatus = ordStatus;
	}
	public int getIsOrderDetail() {
		return isOrderDetail;
	}
	public void setIsOrderDetail(int isOrderDetail) {
		this.isOrderDetail = isOrderDetail;
	}
	/**
	 * deliveryRange is a float whose unit is neither stated nor checked in this class.
	 */
	public float getDeliveryRange() {
		return deliveryRange;
	}
	public void setDeliveryRange(float deliveryRange) {
		this.deliveryRange = deliveryRange;
	}
	public int getDeliveryPicBool() {
		return deliveryPicBool;
	}
	public void setDeliveryPicBool(int deliveryPicBool) {
		this.deliveryPicBool = deliveryPicBool;
	}
	public int getArrierPicBool() {
		return arrierPicBool;
	}
	public void setArrierPicBool(int arrierPicBool) {
		this.arrierPicBool = arrierPicBool;
	}
	public long getOrdIdSeq() {
		return ordIdSeq;
	}
	public void setOrdIdSeq(long ordIdSeq) {
		this.ordIdSeq = ordIdSeq;
	}

	/**
	 * Setting any of these three to null replaces the empty-string default, after which its getter
	 * returns null.
	 */
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getDriverTel() {
		return driverTel;
	}
	public void setDriverTel(String driverTel) {
		this.driverTel = driverTel;
	}
	public String getLicensePlate() {
		return licensePlate;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

}
