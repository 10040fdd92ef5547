/*
 * Pairs an image file string with an Integer flag, both public and mutable.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

public class ImageFlag {
	
	public 	String ImageFile;
	public 	Integer ImageFlag;
	public ImageFlag(String imageFile, Integer imageFlag) {
		super();
		this.ImageFile = imageFile;
		this.ImageFlag = imageFlag;
	}
	
}
