/*
 * Line items of one property bill. ITEMTOTAL is a double, so an amount of 45.50 arrives as 45.5
 * and needs formatting to two decimals for display. BILLSTATE repeats the bill's state on every
 * item.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 一张物业账单的明细
 */
public class RsPaymentDetail extends BaseModel {

	private List<PaymentDetail> data;

	public List<PaymentDetail> getData() {
		return data;
	}

	/**
	 * 账单的一项：收费项目、金额；BILLSTATE 为账单状态（N 未缴，P 已缴）
	 */
	public class PaymentDetail {
		private String ITEMNAME;
		private double ITEMTOTAL;
		private String BILLSTATE;

		public String getITEMNAME() {
			return ITEMNAME;
		}

		public double getITEMTOTAL() {
			return ITEMTOTAL;
		}

		public String getBILLSTATE() {
			return BILLSTATE;
		}
	}
}
