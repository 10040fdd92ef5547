/*
 * Serializable login result holding a result code, user id and user type; only getters exist, so
 * nothing in this class assigns these fields.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class Login  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private Integer result;
	private String userId;
	private Integer userType;
	
	
	public Integer getUserType() {
		return userType;
	}
	public Integer getResult() {
		return result;
	}
	public String getUserId() {
		return userId;
	}
	
}
