/*
 * Plain data holder for one work-order row. The piece count and the order count are returned as
 * strings ready for a TextView, and the other values are returned as stored.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

/**
 * 工单列表的一行（0xCB 应答 exceptionArray 中的一项）
 */
public class WorkOrderListInfo {

	/**
	 * Has no int getter; it is read only as text through getTotalPiece.
	 */
	private int realNum;// 件数
	private String workSheetSeq;// 工单Seq
	private String workSheetCode;// 工单号
	private String driverPhone;// 司机电话
	private String driverName;// 司机姓名
	/**
	 * Write-only here: there is a setter but no getter.
	 */
	private String plateNo;// 车牌号
	private int totalOrderNumb;// 运单数
	private int totalWeight;// 总重量
	private int totalVolume;// 总体积
	private int workSheetSatus;// 工单状态

	public void setRealNum(int realNum) {
		this.realNum = realNum;
	}

	/**
	 * 件数（realNum），作为文本交给 TextView
	 */
	public String getTotalPiece() {
		// A count of 12 becomes "12", so passing it to TextView.setText cannot be mistaken for a
		// resource id.
		return String.valueOf(realNum);
	}

	public String getWorkSheetSeq() {
		return workSheetSeq;
	}

	public void setWorkSheetSeq(String workSheetSeq) {
		this.workSheetSeq = workSheetSeq;
	}

	public String getWorkSheetCode() {
		return workSheetCode;
	}

	public void setWorkSheetCode(String workSheetCode) {
		this.workSheetCode = workSheetCode;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	/**
	 * 运单数，作为文本交给 TextView（int 会被当作资源 id）
	 */
	public String getTotalOrderNumb() {
		return String.valueOf(totalOrderNumb);
	}

	public void setTotalOrderNumb(int totalOrderNumb) {
		this.totalOrderNumb = totalOrderNumb;
	}

	/**
	 * Returned as an int, so callers must convert it to text before calling TextView.setText.
	 */
	public int getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(int totalWeight) {
		this.totalWeight = totalWeight;
	}

	public int getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(int totalVolume) {
		this.totalVolume = totalVolume;
	}

	public int getWorkSheetSatus() {
		return workSheetSatus;
	}

	public void setWorkSheetSatus(int workSheetSatus) {
		this.workSheetSatus = workSheetSatus;
	}

}
