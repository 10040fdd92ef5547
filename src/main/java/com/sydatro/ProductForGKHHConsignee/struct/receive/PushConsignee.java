/*
 * Holds a pushed list of consignee order entries. Each entry is also mapped by the xUtils database
 * annotations to a table named PushConsigneeArray, with one column per field.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;
import java.util.List;

public class PushConsignee implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<PushConsigneeArray> pushConsigneeArray;

	@Table(name = "PushConsigneeArray")
	public static class PushConsigneeArray  implements Serializable {

		private static final long serialVersionUID = 1L;
		@Column(column = "_id")
		private int _id;
		@Column(column = "delyTime")
		public String delyTime;
		@Column(column = "ordCode")
		@Unique
		public String ordCode;
		@Column(column = "ordIdSeq")
		public String ordIdSeq;
		@Column(column = "pushTime")
		public String pushTime;
		@Column(column = "recEndTime")
		public String recEndTime;
		@Column(column = "recStartTime")
		public String recStartTime;
		public PushConsigneeArray(){
			super();
		}
		public PushConsigneeArray(int _id, String delyTime, String ordCode,
				String ordIdSeq, String pushTime, String recEndTime,
				String recStartTime) {
			super();
			this._id = _id;
			this.delyTime = delyTime;
			this.ordCode = ordCode;
			this.ordIdSeq = ordIdSeq;
			this.pushTime = pushTime;
			this.recEndTime = recEndTime;
			this.recStartTime = recStartTime;
		}
	
	}
}
