/*
 * Builds the body of a shop order from a Master and the list of items bought, both fixed at
 * construction. Master copies the name, phone and a flattened address out of an AddressList, and
 * only its payment type can be changed afterwards.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 商家订单：master 为收货与支付信息，detail 为所购商品
 */
public class OrderRequest {

	private Master master;
	private List<Detail> detail;

	public OrderRequest(Master master, List<Detail> detail) {
		this.master = master;
		this.detail = detail;
	}

	public Master getMaster() {
		return master;
	}

	public List<Detail> getDetail() {
		return detail;
	}

	public static class Master {
		private String shopId;
		private String userId;
		private String customName;
		private String customPhone;
		private String address;
		private String sendTime;// 送货时间
		private int totalNum;
		private double totalVal;
		private String payType;

		/**
		 * address must not be null, because its getters are called at once.
		 */
		public Master(String shopId, String userId, AddressList address, String sendTime, int totalNum, double totalVal) {
			this.shopId = shopId;
			this.userId = userId;
			this.customName = address.getNAME();
			this.customPhone = address.getMOBILE();
			// The parts are joined with no separator, so 广东省, 深圳市, 南山区 and 科技园路8号 become
			// 广东省深圳市南山区科技园路8号; a null part is appended as the text "null".
			this.address = address.getPROVINCE() + address.getCITY() + address.getDISTRICT() + address.getADDRESS();
			this.sendTime = sendTime;
			this.totalNum = totalNum;
			this.totalVal = totalVal;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}
	}
}
