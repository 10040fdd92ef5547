/*
 * Serializable description of one goods line: code, name, packing and goods type codes, piece
 * count, weight, volume, declared price, lost and damaged counts, and goodsIdSqe. EvaluateDetails
 * carries a list of these as its exception lines. Every field is boxed, so each can be null, and
 * the setters store values without checks.
 */
package com.sydatro.ProductForGKHHConsignee.entity;

import java.io.Serializable;

public class GoodsInventory implements Serializable{
	private static final long serialVersionUID = 1L;
	private String goodsCode;
	private String goodsName;
	private Integer packingType;
	private Integer totalPiece;
	/**
	 * Float keeps about seven significant digits: 123456.789 is stored as 123456.7890625 and
	 * prints as 123456.79; the same holds for volume and declarePrice.
	 */
	private Float weight;
	private Float volume;
	private Float declarePrice;
	private Integer goodsType;
	private Integer loseCount;
	private Integer damagedCount;
	/**
	 * Kept as a String, unlike the Integer counts around it; toString prints it last.
	 */
	private String goodsIdSqe;
	public String getGoodsIdSqe() {
		return goodsIdSqe;
	}
	public void setGoodsIdSqe(String goodsIdSqe) {
		this.goodsIdSqe = goodsIdSqe;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public Integer getPackingType() {
		return packingType;
	}
	public void setPackingType(Integer packingType) {
		this.packingType = packingType;
	}
	public Integer getTotalPiece() {
		return totalPiece;
	}
	public void setTotalPiece(Integer totalPiece) {
		this.totalPiece = totalPiece;
	}
	public Float getWeight() {
		return weight;
	}
	public void setWeight(Float weight) {
		this.weight = weight;
	}
	public Float getVolume() {
		return volume;
	}
	public void setVolume(Float volume) {
		this.volume = volume;
	}
	public Float getDeclarePrice() {
		return declarePrice;
	}
	public void setDeclarePrice(Float declarePrice) {
		this.declarePrice = declarePrice;
	}
	public Integer getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(Integer goodsType) {
		this.goodsType = goodsType;
	}
	public Integer getLoseCount() {
		return loseCount;
	}
	public void setLoseCount(Integer loseCount) {
		this.loseCount = loseCount;
	}
	public Integer getDamagedCount() {
		return damagedCount;
	}
	public void setDamagedCount(Integer damagedCount) {
		this.damagedCount = damagedCount;
	}
	/**
	 * Prints all eleven data fields in declaration order with goodsIdSqe last; a null field
	 * appears as the text null, and Float values use Java's shortest decimal form.
	 */
	@Override
	public String toString() {
		return "GoodsInventory [goodsCode=" + goodsCode + ", goodsName="
				+ goodsName + ", packingType=" + packingType + ", totalPiece="
				+ totalPiece + ", weight=" + weight + ", volume=" + volume
				+ ", declarePrice=" + declarePrice + ", goodsType=" + goodsType
				+ ", loseCount=" + loseCount + ", damagedCount=" + damagedCount
				+ ", goodsIdSqe=" + goodsIdSqe + "]";
	}
	
}
