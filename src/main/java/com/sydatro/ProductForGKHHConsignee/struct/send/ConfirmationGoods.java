/*
 * Builds a goods-receipt confirmation message. The constructor flattens a list of goods into one
 * comma-joined string per attribute and sums the lost and damaged counts. writeObject then turns
 * these, plus the consignee's phone, comment, rating and picture names, into JSON framed by a
 * message-type byte and a 4-byte length. Each joined string keeps the list order, so the i-th
 * entry of every attribute belongs to the same goods item. The JSON text and its length are stored
 * only when writeObject runs, so toString shows them only after such a call.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.utils.TypeConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	// 消息类型
	public static final byte MSG_TYPE = (byte) 0xAD;

	/**
	 * Byte length of the last JSON built by writeObject; it stays 0 until then.
	 */
	private int jsonLength;

	private String jsonresult;

	/**
	 * Sum of getLoseCount over the goods list given to the constructor; it stays 0 for a null or
	 * empty list.
	 */
	private int loseCountTotal;

	private int damagedCountTotal;

	private String phoneNo;
	private String consigneeComment; // 收货人留言
	private int consigneeStar; // 收货评分
	private String pictureFile; // 收货图片
	private String goodsCode;
	private String goodsName;
	private String packingType;
	private String totalPiece;
	private String weight;
	private String volume;
	private String declarePrice;
	private String goodsType;
	private String loseCount; // 少货
	private String damagedCount; // 破损
	private String goodsIdSqe;
	private String ordIdSeq;

	/**
	 * 构造方法
	 * 
	 * @param phoneNo
	 *            电话号码
	 * @param consigneeComment
	 *            收货人留言
	 * @param consigneeStar
	 *            收货评分
	 * @param pics
	 *            收货图片
	 * @param list
	 *            货物列表
	 */
	public ConfirmationGoods(String phoneNo, String consigneeComment,
			int consigneeStar, List<String> pics, List<GoodsListDetail> list) {

		StringBuffer pictureFile = null;
		// Example: pictures a.jpg and b.jpg give a.jpg,b.jpg, and removing the trailing comma
		// leaves a.jpg,b.jpg. A null or empty list leaves pictureFile null.
		if (pics != null && pics.size() > 0) {
			pictureFile = new StringBuffer();
			for (int i = 0; i < pics.size(); i++) {
				pictureFile
						.append(String.valueOf(pics.get(i)) + ",");
			}
			// 删除倒数第一位','
			pictureFile = pictureFile.deleteCharAt(pictureFile.length() - 1);
		}
		StringBuffer goodsCode = null;
		StringBuffer goodsName = null;
		StringBuffer packingType = null;
		StringBuffer totalPiece = null;
		StringBuffer weight = null;
		StringBuffer volume = null;
		StringBuffer declarePrice = null;
		StringBuffer goodsType = null;
		StringBuffer loseCount = null;
		StringBuffer damagedCount = null;
		StringBuffer goodsIdSqe = null;
		StringBuffer ordIdSeq = null;
		// With a null or empty list, all twelve buffers stay null, so the matching fields end up
		// null and the totals stay 0.
		if (list != null && list.size() > 0) {
			goodsCode = new StringBuffer();
			goodsName = new StringBuffer();
			packingType = new StringBuffer();
			totalPiece = new StringBuffer();
			weight = new StringBuffer();
			volume = new StringBuffer();
			declarePrice = new StringBuffer();
			goodsType = new StringBuffer();
			loseCount = new StringBuffer();
			damagedCount = new StringBuffer();
			goodsIdSqe = new StringBuffer();
			ordIdSeq = new StringBuffer();
			// Each pass appends one value plus a comma to every buffer, so after n items each
			// buffer holds n values. For example, two items with loseCount 1 and 2 give 1,2,
			// before trimming and add 3 to loseCountTotal.
			for (int i = 0; i < list.size(); i++) {
				goodsCode.append(String
						.valueOf(list.get(i).getGoodsCode()) + ",");
				goodsName.append(String
						.valueOf(list.get(i).getGoodsName()) + ",");
				packingType
						.append(String.valueOf(list.get(i).getPackingType() + ",")
								);
				totalPiece
						.append(String.valueOf(list.get(i).getTotalPiece() + ",")
								);
				weight.append(String.valueOf(list.get(i).getWeight() + ",")
						);
				volume.append(String.valueOf(list.get(i).getVolume() + ",")
						);
				declarePrice.append(String.valueOf(list.get(i)
						.getDeclarePrice() + ","));
				goodsType.append(String.valueOf(list.get(i).getGoodsType())
						+ ",");
				loseCount
						.append(String.valueOf(list.get(i).getLoseCount() + ",")
								);
				damagedCount.append(String.valueOf(list.get(i)
						.getDamagedCount() + ","));
				goodsIdSqe.append(String.valueOf(list.get(i).getGoodsIdSqe())
						+ ",");
				ordIdSeq.append(String.valueOf(list.get(i).getOrdIdSeq())
						+ ",");

				this.loseCountTotal += list.get(i).getLoseCount();
				this.damagedCountTotal += list.get(i).getDamagedCount();

			}
			// 删除倒数第一位','
			goodsCode = goodsCode.deleteCharAt(goodsCode.length() - 1);
			// 删除倒数第一位','
			goodsName = goodsName.deleteCharAt(goodsName.length() - 1);
			// 删除倒数第一位','
			packingType = packingType.deleteCharAt(packingType.length() - 1);
			// 删除倒数第一位','
			totalPiece = totalPiece.deleteCharAt(totalPiece.length() - 1);
			// 删除倒数第一位','
			weight = weight.deleteCharAt(weight.length() - 1);
			// 删除倒数第一位','
			volume = volume.deleteCharAt(volume.length() - 1);
			// 删除倒数第一位','
			declarePrice = declarePrice.deleteCharAt(declarePrice.length() - 1);
			// 删除倒数第一位','
			goodsType = goodsType.deleteCharAt(goodsType.length() - 1);
			// 删除倒数第一位','
			loseCount = loseCount.deleteCharAt(loseCount.length() - 1);
			// 删除倒数第一位','
			damagedCount = damagedCount.deleteCharAt(damagedCount.length() - 1);
			// 删除倒数第一位','
			goodsIdSqe = goodsIdSqe.deleteCharAt(goodsIdSqe.length() - 1);
			// 删除倒数第一位','
			ordIdSeq = ordIdSeq.deleteCharAt(ordIdSeq.length() - 1);
		}
		// 使用三元操作符,stringBuffer不为空时变成String，空时变成null处理
		this.phoneNo = phoneNo;
		this.consigneeComment = consigneeComment;
		this.consigneeStar = consigneeStar;
		// Each non-null buffer becomes its String, and null buffers stay null, which writeObject
		// later turns into a missing key.
		this.pictureFile = pictureFile != null ? pictureFile.toString() : null;
		this.goodsCode = goodsCode != null ? goodsCode.toString() : null;
		this.goodsName = goodsName != null ? goodsName.toString() : null;
		this.packingType = packingType != null ? packingType.toString() : null;
		this.totalPiece = totalPiece != null ? totalPiece.toString() : null;
		this.weight = weight != null ? weight.toString() : null;
		this.volume = volume != null ? volume.toString() : null;
		this.declarePrice = declarePrice != null ? declarePrice.toString()
				: null;
		this.goodsType = goodsType != null ? goodsType.toString() : null;
		this.loseCount = loseCount != null ? loseCount.toString() : null;
		this.damagedCount = damagedCount != null ? damagedCount.toString()
				: null;
		this.goodsIdSqe = goodsIdSqe != null ? goodsIdSqe.toString() : null;
		this.ordIdSeq = ordIdSeq != null ? ordIdSeq.toString() : null;
	}

	/**
	 * 写对象
	 */
	public byte[] writeObject() {
		// org.json's put removes the key when the value is null. So any attribute the constructor
		// left null, such as every goods field for an empty list, is absent from the JSON rather
		// than sent as null.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("phoneNo", phoneNo);
			jsonObj.put("consigneeComment", consigneeComment);
			jsonObj.put("loseCountTotal", loseCountTotal);
			jsonObj.put("damagedCountTotal", damagedCountTotal);
			jsonObj.put("consigneeStar", consigneeStar);
			jsonObj.put("pictureFile", pictureFile);
			jsonObj.put("goodsCode", goodsCode);
			jsonObj.put("goodsName", goodsName);
			jsonObj.put("packingType", packingType);
			jsonObj.put("totalPiece", totalPiece);
			jsonObj.put("weight", weight);
			jsonObj.put("volume", volume);
			jsonObj.put("declarePrice", declarePrice);
			jsonObj.put("goodsType", goodsType);
			jsonObj.put("loseCount", loseCount);
			jsonObj.put("damagedCount", damagedCount);
			jsonObj.put("goodsIdSqe", goodsIdSqe);
			jsonObj.put("ordIdSeq", ordIdSeq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonresult = jsonObj.toString();
		// The length counts encoded bytes in the default charset, not characters, so a non-ASCII
		// comment adds more than one byte per character.
		jsonLength = jsonresult.getBytes().length;
		// Frame layout: byte 0 holds the message type, bytes 1 to 4 the JSON byte length, and the
		// JSON follows from byte 5. A 100-byte JSON gives a 105-byte array.
		byte tempData[] = new byte[5 + jsonLength];
		for (int i = 0; i < tempData.length; i++) {
			tempData[i] = 0;
		}
		tempData[0] = MSG_TYPE;
		TypeConverter.copyIntToHexByte(tempData, 1, jsonLength);
		TypeConverter.copyStringToByte(tempData, 5, jsonresult, jsonLength);
		return tempData;
	}

	/**
	 * Joins the pictures exactly as the constructor does and replaces only pictureFile. The JSON
	 * reflects the change on the next writeObject call.
	 */
	public void setPictureFile(List<String> pics) {
		StringBuffer pictureFile = null;
		if (pics != null && pics.size() > 0) {
			pictureFile = new StringBuffer();
			for (int i = 0; i < pics.size(); i++) {
				pictureFile
						.append(String.valueOf(pics.get(i)) + ",");
			}
			// 删除倒数第一位','
			pictureFile = pictureFile.deleteCharAt(pictureFile.length() - 1);
		}
		// 使用三元操作符,stringBuffer不为空时变成String，空时变成null处理
		this.pictureFile = pictureFile != null ? pictureFile.toString() : null;
	}

	/**
	 * Without pictures (pictureFile null) the list is empty. Splitting on ',' also splits any file
	 * name that contains a comma.
	 */
	public List<String> getPictureFile() {

		// A new list is returned on each call, so changes to it do not alter pictureFile.
		List<String> list = new ArrayList<String>();
		String[] picturefile = pictureFile != null ? pictureFile.split(",") : new String[0];
		for (int i = 0; i < picturefile.length; i++) {
			list.add(picturefile[i]);
		}
		return list;
	}

	@Override
	public String toString() {
		return "ConfirmationGoods [jsonLength=" + jsonLength + ", jsonresult="
				+ jsonresult + "]";
	}

}
