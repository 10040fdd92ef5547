/*
 * Decodes one 168-byte goods entry of a goods-list response, then tracks how many pieces remain
 * after the client records losses and damage. The constructor reads fixed offsets and converts
 * text with TypeConverter.byteToString and numbers with byteToInt, byteToFloat and byteToLong.
 * surplusCount starts equal to the decoded piece count. The lose and damage setters and the
 * recover methods move pieces between surplusCount and loseCount or damagedCount, so all of them
 * share that one counter.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

public class GoodsListDetail implements Serializable {

	private static final long serialVersionUID = 1L;//序列化

	/**
	 * Matches the last byte read: goodsIdSqe covers offsets 160 to 167, so a message needs 168
	 * bytes, with the type byte at 0.
	 */
	public static final int STRUCT_SIZE = 168;//结构大小
	
	private byte msgType;//消息类型
	private String goodsCode;//物品编码
	private String goodsName;//物品名称
	private int packingType;//包装类型
	private int totalPiece;//总件数
	private float weight;//件重
	private float volume;//件体积
	private float declarePrice;//申报价格
	private int goodsType;//物品类型
	private String station;//目的站
	private long ordIdSeq;//订单ID(订单号)
	private long goodsIdSqe;//订单物品id

	/**
	 * loseCount and damagedCount are not in the message; they start at 0 and change only through
	 * the methods below.
	 */
	private int loseCount;//遗失件数
	private int damagedCount;//损坏件数
	/**
	 * Starts equal to totalPiece. setTotalPiece does not change it, and setSurplusCount overwrites
	 * it directly.
	 */
	private int surplusCount; //订单物品剩余数量
	
	/**
	 * @功能:GoodsListDetail的构造函数
	 * @param bytes 原始报文
	 */
	public GoodsListDetail(byte[] bytes) {
		byte[] goodsCode = new byte[19];
		for (int i = 0; i < goodsCode.length; i++) {
			goodsCode[i] = 0;
		}
		System.arraycopy(bytes, 1, goodsCode, 0, goodsCode.length);

		byte[] goodsName = new byte[100];
		for (int i = 0; i < goodsName.length; i++) {
			goodsName[i] = 0;
		}
		System.arraycopy(bytes, 20, goodsName, 0, goodsName.length);

		byte[] packingType = new byte[4];
		for (int i = 0; i < packingType.length; i++) {
			packingType[i] = 0;
		}
		// Starts at 124 although goodsName ends at offset 119, so message bytes 120 to 123 are not
		// read.
		System.arraycopy(bytes, 124, packingType, 0, packingType.length);

		byte[] totalPiece = new byte[4];
		for (int i = 0; i < totalPiece.length; i++) {
			totalPiece[i] = 0;
		}
		System.arraycopy(bytes, 128, totalPiece, 0, totalPiece.length);

		byte[] weight = new byte[4];
		for (int i = 0; i < weight.length; i++) {
			weight[i] = 0;
		}
		System.arraycopy(bytes, 132, weight, 0, weight.length);

		byte[] volume = new byte[4];
		for (int i = 0; i < volume.length; i++) {
			volume[i] = 0;
		}
		System.arraycopy(bytes, 136, volume, 0, volume.length);

		byte[] declarePrice = new byte[4];
		for (int i = 0; i < declarePrice.length; i++) {
			declarePrice[i] = 0;
		}
		System.arraycopy(bytes, 140, declarePrice, 0, declarePrice.length);

		byte[] goodsType = new byte[4];
		for (int i = 0; i < goodsType.length; i++) {
			goodsType[i] = 0;
		}
		System.arraycopy(bytes, 144, goodsType, 0, goodsType.length);

		byte[] station = new byte[3];
		for (int i = 0; i < station.length; i++) {
			station[i] = 0;
		}
		System.arraycopy(bytes, 148, station, 0, station.length);

		byte[] ordIdSeq = new byte[8];
		for (int i = 0; i < ordIdSeq.length; i++) {
			ordIdSeq[i] = 0;
		}
		// Starts at 152 while station ends at 150, so byte 151 is not read.
		System.arraycopy(bytes, 152, ordIdSeq, 0, ordIdSeq.length);

		byte[] goodsIdSqe = new byte[8];
		for (int i = 0; i < goodsIdSqe.length; i++) {
			goodsIdSqe[i] = 0;
		}
		System.arraycopy(bytes, 160, goodsIdSqe, 0, goodsIdSqe.length);

		this.msgType = bytes[0];
		this.goodsCode = TypeConverter.byteToString(goodsCode);
		this.goodsName = TypeConverter.byteToString(goodsName);
		this.packingType = TypeConverter.byteToInt(packingType);
		this.totalPiece = TypeConverter.byteToInt(totalPiece);
		// Decodes the same piece-count bytes a second time so that surplusCount begins equal to
		// totalPiece; a count of 10 gives 10 for both.
		this.surplusCount = TypeConverter.byteToInt(totalPiece);
		this.weight = TypeConverter.byteToFloat(weight);
		this.volume = TypeConverter.byteToFloat(volume);
		this.declarePrice = TypeConverter.byteToFloat(declarePrice);
		this.goodsType = TypeConverter.byteToInt(goodsType);
		this.station = TypeConverter.byteToString(station);
		this.ordIdSeq = TypeConverter.byteToLong(ordIdSeq);
		this.goodsIdSqe = TypeConverter.byteToLong(goodsIdSqe);
	}

	@Override
	public String toString() {
		return "GoodsListDetail [msgType=" + msgType + ", goodsCode=" + goodsCode + ", goodsName=" + goodsName + ", packingType=" + packingType + ", totalPiece=" + totalPiece + ", weight=" + weight + ", volume=" + volume + ", declarePrice=" + declarePrice + ", goodsType=" + goodsType + ", station=" + station + ", ordIdSeq=" + ordIdSeq + ", goodsIdSqe=" + goodsIdSqe + ", loseCount=" + loseCount + ", damagedCount=" + damagedCount + ", surplusCount=" + surplusCount + "]";
	}

	public byte getMsgType() {
		return msgType;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getPackingType() {
		return packingType;
	}

	public int getTotalPiece() {
		return totalPiece;
	}

	public float getWeight() {
		return weight;
	}

	public float getVolume() {
		return volume;
	}

	public float getDeclarePrice() {
		return declarePrice;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public String getStation() {
		return station;
	}

	public long getOrdIdSeq() {
		return ordIdSeq;
	}

	public long getGoodsIdSqe() {
		return goodsIdSqe;
	}

	public int getLoseCount() {
		return loseCount;
	}

	/**
	 * 恢复loseCount 和surplusCount
	 */
	public void recoverLoseCount(){
		// Adds the recorded loss back and clears it: surplusCount 7 with loseCount 3 becomes 10
		// and 0. A zero loss leaves both unchanged, and a negative value is added back like any
		// other.
		if(loseCount != 0 ){
			this.surplusCount += this.loseCount;
			this.loseCount=0;
		}
	}
	
	/**
	 * Subtracts the new value from surplusCount without adding back an earlier loss, so calling
	 * setLoseCount(3) twice on 10 pieces leaves 4. To replace a value, call recoverLoseCount
	 * first.
	 */
	public void setLoseCount(int loseCount) {
		this.loseCount = loseCount;
		this.surplusCount -= loseCount;
	}

	public int getDamagedCount() {
		return damagedCount;
	}

	/**
	 * 恢复damagedCount 和surplusCount
	 */
	public void recoverDamagedCount(){
		// Works like recoverLoseCount for the damaged counter: surplusCount 5 with damagedCount 2
		// becomes 7 and 0.
		if(damagedCount != 0){
			this.surplusCount += this.damagedCount;
			this.damagedCount = 0;
		}
	}
	
	/**
	 * Follows the same rule as setLoseCount: each call subtracts its argument, so recording 2
	 * after a loss of 3 on 10 pieces leaves surplusCount at 5.
	 */
	public void setDamagedCount(int damagedCount) {
		this.damagedCount = damagedCount;
		this.surplusCount -= damagedCount;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setPackingType(int packingType) {
		this.packingType = packingType;
	}

	public void setTotalPiece(int totalPiece) {
		this.totalPiece = totalPiece;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void setDeclarePrice(float declarePrice) {
		this.declarePrice = declarePrice;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setOrdIdSeq(long ordIdSeq) {
		this.ordIdSeq = ordIdSeq;
	}

	public void setGoodsIdSqe(long goodsIdSqe) {
		this.goodsIdSqe = goodsIdSqe;
	}

	public int getSurplusCount() {
		return surplusCount;
	}

	/**
	 * Replaces the counter outright and leaves loseCount and damagedCount unchanged.
	 */
	public void setSurplusCount(int surplusCount) {
		this.surplusCount = surplusCount;
	}

}
