/*
 * Serializable holder for a driver's login details: phone number, password, operation flag, remark
 * and whether the password is saved. Fields are filled through setters or the nine-argument
 * constructor, which copies five of its arguments and drops the other four.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class Account implements Serializable{

	private static final long serialVersionUID = 1L;

	/**	 
	 * driverTel:司机手机号
	 */
	private String driverTel;
	private String passWord;
	/**
	 * Boxed, so it can be null as well as true or false, unlike isSavePwd, which defaults to
	 * false.
	 */
	private Boolean isOperation; 
	private String remark;
	private boolean isSavePwd;
	public Account(){}

	/**
	 * drvName、plateNo、identityId、drivNo 不保存
	 */
	public Account(String driverTel, String passWord, Boolean isOperation,
				   String drvName, String plateNo, String identityId, String drivNo,
				   String remark, boolean isSavePwd) {
		super();
		this.driverTel = driverTel;
		this.passWord = passWord;
		this.isOperation = isOperation;
		this.remark = remark;
		this.isSavePwd = isSavePwd;
	}


	/**
	 * Getter for the primitive isSavePwd flag, in the is-prefix bean style, so the property reads
	 * as savePwd.
	 */
	public boolean isSavePwd() {
		return isSavePwd;
	}

	public void setSavePwd(boolean isSavePwd) {
		this.isSavePwd = isSavePwd;
	}

	public String getDriverTel() {
		return driverTel;
	}

	public void setDriverTel(String driverTel) {
		this.driverTel = driverTel;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public Boolean getIsOperation() {
		return isOperation;
	}

	public void setIsOperation(Boolean isOperation) {
		this.isOperation = isOperation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
