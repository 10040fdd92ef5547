/*
 * Serializable result of a consignee's evaluation: comment, star rating, picture file, time,
 * totals for lost and damaged pieces, and the goods lines with exceptions as GoodsInventory
 * entries. The totals here and the per-line loseCount and damagedCount in exceptionArray are
 * stored independently, and nothing in this class keeps them in step.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetails  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String consigneeComment;
	/**
	 * Boxed Integers, so a missing total or star is null rather than 0; unboxing a null into an
	 * int throws NullPointerException.
	 */
	private Integer loseCountTotal;
	private Integer damagedCountTotal;
	private Integer consigneeStar;
	private String pictureFile;
	private String consigneeTime;
	private List<GoodsInventory> exceptionArray;
	public String getConsigneeComment() {
		return consigneeComment;
	}
	public void setConsigneeComment(String consigneeComment) {
		this.consigneeComment = consigneeComment;
	}
	public Integer getLoseCountTotal() {
		return loseCountTotal;
	}
	public void setLoseCountTotal(Integer loseCountTotal) {
		this.loseCountTotal = loseCountTotal;
	}
	public Integer getDamagedCountTotal() {
		return damagedCountTotal;
	}
	public void setDamagedCountTotal(Integer damagedCountTotal) {
		this.damagedCountTotal = damagedCountTotal;
	}
	public Integer getConsigneeStar() {
		return consigneeStar;
	}
	public void setConsigneeStar(Integer consigneeStar) {
		this.consigneeStar = consigneeStar;
	}
	public String getPictureFile() {
		return pictureFile;
	}
	public void setPictureFile(String pictureFile) {
		this.pictureFile = pictureFile;
	}
	public String getConsigneeTime() {
		return consigneeTime;
	}
	public void setConsigneeTime(String consigneeTime) {
		this.consigneeTime = consigneeTime;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<GoodsInventory> getExceptionArray() {
		return exceptionArray;
	}
	public void setExceptionArray(List<GoodsInventory> exceptionArray) {
		this.exceptionArray = exceptionArray;
	}
	
}
