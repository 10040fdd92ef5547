/*
 * Builds a success flag and a message from JSON text by cutting out each field's value by key
 * name. The constructor walks the declared fields in order and hands each raw slice to
 * writeObject, which sends index 0 to the String form of setIsSuccess and index 1 to setMsg.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.lang.reflect.Field;

public class VerificationCode {
 private Boolean IsSuccess;
 private String Msg;
public Boolean getIsSuccess() {
	return IsSuccess;
}
public void setIsSuccess(Boolean isSuccess) {
	IsSuccess = isSuccess;
}
/**
 * Only the exact text true or false changes the flag; any other text leaves it as it was, which is
 * null on a new object.
 */
public void setIsSuccess(String isSuccess) {
	if (isSuccess.equals("false")) {
		this.setIsSuccess(false);
	}else if (isSuccess.equals("true")) {
		this.setIsSuccess(true);
	}
 
}
public String getMsg() {
	return Msg;
}
/**
 * Removes every double quote, so the raw slice "ok" is stored as ok.
 */
public void setMsg(String msg) {
	Msg = msg.replace("\"", "");
}
public  void writeObject(int i, String param) {
	switch (i) {
	   case 0:
		   setIsSuccess(param);  
		break;
	   case 1:
		   setMsg(param);
		break;
	}
}
@Override
public String toString() {
	return "VCresponse [IsSuccess=" + IsSuccess + ", Msg=" + Msg + "]";
}
public VerificationCode(String json) {
	Class<VerificationCode> c = VerificationCode.class;
	//根据类得到其的所有字段
	Field[] field =  c.getDeclaredFields();
	//循环遍历字段，按字段名从JSON文本中截取对应的值
	for(int i=0;i<field.length;i++){
		// For {"IsSuccess":true,"Msg":"ok"}, the key is found at 1, so beginIndex is 1+9+3=13,
		// past both quotes and the colon, and the comma at 17 ends the value true; there must be
		// no space after the colon.
		int indexOf = json.indexOf("\""+field[i].getName()+"\"");
		int endIndex;
		// The last field ends at the closing brace and every other field at the next comma, so a
		// value that is not last must not contain a comma.
		if (i==field.length-1) {
			endIndex = json.indexOf("}", field[i].getName().length() + indexOf + 3);
		} else {
			endIndex = json.indexOf(",", field[i].getName().length() + indexOf + 3);
		}
		int beginIndex = field[i].getName().length() + indexOf + 3;
		String param = json.substring(beginIndex, endIndex);
		// i doubles as the writeObject case, so getDeclaredFields must return IsSuccess before
		// Msg.
		writeObject(i,param);
	} 
}
}
