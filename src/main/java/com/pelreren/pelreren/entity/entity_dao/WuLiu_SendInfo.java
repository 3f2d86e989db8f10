/*
 * Carries one shipment record: how goods are sent, the shipment's sequence number, real send and
 * expected arrival dates, pickup point and receiver, plus a list of carrier entries held as
 * DetailBean. It is a plain Serializable value holder with no database annotations. Every value,
 * dates included, is a String in the formats the field notes give, and nothing here parses or
 * validates them.
 */
package com.pelreren.pelreren.entity.entity_dao;

import java.io.Serializable;
import java.util.ArrayList;

public class WuLiu_SendInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits to the class. Changing the number makes reading such streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1993972070910547587L;
	private String sendtype;//物流类型    1自提	2物流	3电子物流
	private String nums;//	第x次	顺序号
	/**
	 * Dates are text in yyyy.MM.dd form; parsing them needs a SimpleDateFormat with that exact
	 * pattern, and a value in another form throws ParseException.
	 */
	private String senddate_real;// 物流发货时间	日期:yyyy.MM.dd
	private String senddate;//	预计到货时间	日期:yyyy.MM.dd
	private String logistics_wd;//	物流点位置
	private String takeuser;//	物流点收货人
	private String fahuousername;//	预计发货人
	private String takephone;//	物流收货人电话
	/**
	 * Compare with "0".equals(type), which stays false for null, rather than calling type.equals.
	 */
	private String type;// 物流电子货运状态	 0该物流不可用
	/**
	 * Null until setDetail is called. The getter returns this same list, so callers that edit it
	 * change the shipment's state.
	 */
	private ArrayList<DetailBean> detail;//			物流公司list


	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getSenddate_real() {
		return senddate_real;
	}

	public void setSenddate_real(String senddate_real) {
		this.senddate_real = senddate_real;
	}

	public String getLogistics_wd() {
		return logistics_wd;
	}

	public void setLogistics_wd(String logistics_wd) {
		this.logistics_wd = logistics_wd;
	}

	public String getTakeuser() {
		return takeuser;
	}

	public void setTakeuser(String takeuser) {
		this.takeuser = takeuser;
	}

	public String getFahuousername() {
		return fahuousername;
	}

	public void setFahuousername(String fahuousername) {
		this.fahuousername = fahuousername;
	}

	public String getTakephone() {
		return takephone;
	}

	public void setTakephone(String takephone) {
		this.takephone = takephone;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<DetailBean> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<DetailBean> detail) {
		this.detail = detail;
	}

	/**
	 * Static nested so entries can be built without a shipment instance. Serializable is needed
	 * because serializing a WuLiu_SendInfo also writes this list, and a non-serializable element
	 * would throw NotSerializableException.
	 */
	public static class DetailBean implements Serializable {
		/*
			物流list
		物流公司名称	logisticsname	非空
		物流公司快递单号	expressnum	非空
		物流公司id	logisticsid	非空
		物流运费	carryfee
		是否代收货款	agencyprice	否	1是     0否
		是否允许验货前打开包装	checkjian	否	1是     0否
		支付方式	paytype	否	1款到发货    2收货付款    3代收
		物流状态 expressStr*/

		private String logisticsname;//	物流公司名称
		private String expressnum;//	物流公司快递单号
		private String logisticsid;//	物流公司id
		private String expressStr;//	物流状态
		private String agencyprice;//是否代收货款1是     0否
		private String checkjian;//	是否允许验货前打开包装	1是     0否
		private String paytype;//	支付方式	  1款到发货    2收货付款    3代收
		/**
		 * The freight fee is text and must be parsed, for example with new BigDecimal, before it
		 * is added to other amounts.
		 */
		private String carryfee;//物流运费


		public String getLogisticsname() {
			return logisticsname;
		}

		public void setLogisticsname(String logisticsname) {
			this.logisticsname = logisticsname;
		}

		public String getExpressnum() {
			return expressnum;
		}

		public void setExpressnum(String expressnum) {
			this.expressnum = expressnum;
		}

		public String getLogisticsid() {
			return logisticsid;
		}

		public void setLogisticsid(String logisticsid) {
			this.logisticsid = logisticsid;
		}

		public String getExpressStr() {
			return expressStr;
		}

		public void setExpressStr(String expressStr) {
			this.expressStr = expressStr;
		}

		public String getAgencyprice() {
			return agencyprice;
		}

		public void setAgencyprice(String agencyprice) {
			this.agencyprice = agencyprice;
		}

		public String getCheckjian() {
			return checkjian;
		}

		public void setCheckjian(String checkjian) {
			this.checkjian = checkjian;
		}

		public String getPaytype() {
			return paytype;
		}

		public void setPaytype(String paytype) {
			this.paytype = paytype;
		}

		public String getCarryfee() {
			return carryfee;
		}

		public void setCarryfee(String carryfee) {
			this.carryfee = carryfee;
		}
	}
}
