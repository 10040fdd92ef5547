/*
 * Holds the one-byte type codes that begin each server response, so the receiving code can compare
 * the first byte of a message with them and choose the matching struct parser. The values are
 * signed Java bytes, so any code above 0x7F appears negative: 0xC3 is 195, and 195 − 256 gives
 * -61.
 */
package com.sydatro.ProductForGKHHConsignee.struct;

//响应返回消息体类型定义
public class MessageManage {
	public static final byte OTHER_ARR_LOGIN_MSG_TYPE = 16;// 多车号到货登录 (0x10)响应消息类型
	public static final byte ORDER_DETAI_INFO3 = -61;// 订单信息请求 3(0xC3)响应消息类型
	public static final byte GOODS_LIST_DETAIL = -55; // 物品清单详细列表(0xC9)响应消息类型
	public static final byte WORK_ORDER_LIST_QUERY_BAK = -53;// 提货工作单列表查询
	public static final byte CONSIGNEE_REGISTERED_DATA_MSG_TYPE = -58;// 收货人登记材料(0xC6)响应消息类型
	public static final byte ORDER_TRACK_BAK = -47;//订单物流轨迹查询响应 (0xD1)
	public static final byte ORDER_DETAI_INFO2 = -73;// 订单信息2(发货)响应消息类型(0xB7)
	public static final byte ORDER_DETAI_INFO = -27;// 订单信息请求 (0xE5)响应消息类型
	public static final byte ORDER_LIST_QUERY_BAK = -25;//订单列表查询响应(0xE7)
	public static final byte ORDER_NODE_TRACK_BAK = -26;//订单站点轨迹查询响应(0xE6)
	public static final byte PUSH_MSG_BAK = -21;//服务器上推消息(0xEB)
	public static final byte NOTICE_RELONG_INFO_MSG_TYPE = -22;// 通知重新登录信息(0xEA)响应消息类型
	/**
	 * Has the same byte, -22, as NOTICE_RELONG_INFO_MSG_TYPE, so comparing a received type byte
	 * cannot tell the two apart, and a switch can use only one of them as a case label.
	 */
	public static final byte APP_CONFIG = -22;//系统通用设置
	public static final byte SERVER_RESULT_BAK = -13;//服务器结果返回(0xF3)
	public static final byte ORDER_DETAI_INFO4 = -10;//信息查询请求4(0xF6)
	public static final byte USER_REGISTERED_BAK_MSG_TYPE = -42;// 注册信息(0xD6)响应消息类型
	public static final byte USER_REGISTERED_DATA_BAK_MSG_TYPE = -40;// 注册材料(0xD8)响应消息类型
	public static final byte RETRIEVE_PASSWORD_BAK_MSG_TYPE = -84;// 找回密码响应消息类型(0xAC)
	public static final byte EVALUATE_QUERY_BAK = -65;//服务评价查询响应消息类型(0xBF)
	public static final byte ABNORMAL_DETAIL_BAK = -7;//投诉查询提交响应(0xF9)
}
