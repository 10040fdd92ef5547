/*
 * Pairs a phone number with a String order id; having no getters, its private fields are read
 * through serialization or reflection.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class OrderSingleQuery   implements Serializable{
	private static final long serialVersionUID = 1L;
	private String phoneNo;
	private String ordIdSeq;
	public OrderSingleQuery(String phoneNo,String ordIdSeq) {
		this.phoneNo=phoneNo;
		this.ordIdSeq=ordIdSeq;
	}
	
}
