/*
 * Serializable coupon record with a getter for each server field. STATEA is the only field with a
 * setter, so it is the only one that can change after loading.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * 优惠券：STATEA 为 A 可领取、L 已领取、U 已使用；ISAVAIL 为 F 表示已过期
 */
public class CouponsListData implements Serializable {

	private int RID;
	private int SHOPID;
	private String SHOPNAME;
	private String YHQMC;
	private String TYPE;// B 减满券，其他为折扣券
	/**
	 * Kept as strings, so amounts must be parsed before any arithmetic.
	 */
	private String JVAL;// 减的金额或折数
	private String MVAL;// 满多少可用
	private String STARTTIME;
	private String ENDTIME;
	private String STATEA;
	private String ISAVAIL;
	private String RULE;
	private String CONTEXT;
	private String CREDATE;

	public int getRID() {
		return RID;
	}

	public int getSHOPID() {
		return SHOPID;
	}

	public String getSHOPNAME() {
		return SHOPNAME;
	}

	public String getYHQMC() {
		return YHQMC;
	}

	public String getTYPE() {
		return TYPE;
	}

	public String getJVAL() {
		return JVAL;
	}

	public String getMVAL() {
		return MVAL;
	}

	public String getSTARTTIME() {
		return STARTTIME;
	}

	public String getENDTIME() {
		return ENDTIME;
	}

	public String getSTATEA() {
		return STATEA;
	}

	public void setSTATEA(String sTATEA) {
		STATEA = sTATEA;
	}

	public String getISAVAIL() {
		return ISAVAIL;
	}

	public String getRULE() {
		return RULE;
	}

	public String getCONTEXT() {
		return CONTEXT;
	}

	public String getCREDATE() {
		return CREDATE;
	}
}
