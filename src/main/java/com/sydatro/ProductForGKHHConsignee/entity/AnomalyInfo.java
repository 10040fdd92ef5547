/*
 * Serializable record of one anomaly reported against an order: message type, anomaly type and
 * time, picture, remark, a person's name, order code and id, and the waybill picture address. Its
 * fields are package-private, so classes in this package can set them directly as well as through
 * the setters.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class AnomalyInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * msgType has neither getter nor setter, so only code in this package can read or write it.
	 */
	String msgType;//消息类型
	/**
	 * An int, so a type that was never set reads as 0; no range is checked here.
	 */
	int abnormalType;
	String abnormalTime;
	String exceptionpic;
	String exceptionRemark;
	String arriverName;//姓名
	String ordCode;//订单编号
	/**
	 * Defaults to 0 when never set, the same value the getter then returns.
	 */
	long ordIdSeq;//订单ID
	String orderPicAddr;//运单图片地址


	public int getAbnormalType() {
		return abnormalType;
	}
	public void setAbnormalType(int abnormalType) {
		this.abnormalType = abnormalType;
	}
	public String getAbnormalTime() {
		return abnormalTime;
	}
	public void setAbnormalTime(String abnormalTime) {
		this.abnormalTime = abnormalTime;
	}

	public String getArriverName() {
		return arriverName;
	}
	public void setArriverName(String arriverName) {
		this.arriverName = arriverName;
	}
	public String getExceptionpic() {
		return exceptionpic;
	}
	public void setExceptionpic(String exceptionpic) {
		this.exceptionpic = exceptionpic;
	}
	public String getExceptionRemark() {
		return exceptionRemark;
	}
	public void setExceptionRemark(String exceptionRemark) {
		this.exceptionRemark = exceptionRemark;
	}
	public String getOrdCode() {
		return ordCode;
	}
	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}
	public String getOrderPicAddr() {
		return orderPicAddr;
	}
	public void setOrderPicAddr(String orderPicAddr) {
		this.orderPicAddr = orderPicAddr;
	}
	public long getOrdIdSeq() {
		return ordIdSeq;
	}
	public void setOrdIdSeq(long ordIdSeq) {
		this.ordIdSeq = ordIdSeq;
	}

}
