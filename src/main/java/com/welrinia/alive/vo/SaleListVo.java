/*
 * Service-shop list. SaleVo is a static nested class, so its rows can be created without an outer
 * SaleListVo, unlike the inner row classes of the other list models.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 服务商户列表
 */
public class SaleListVo extends BaseModel {

	private List<SaleVo> data;

	public List<SaleVo> getData() {
		return data;
	}

	/**
	 * 商户：RID、名称、图片、简介
	 */
	public static class SaleVo {
		private int RID;
		private String SHOPNAME;
		private String SHOPIMAGE;
		private String REMARK;

		public int getRID() {
			return RID;
		}

		public String getSHOPNAME() {
			return SHOPNAME;
		}

		public String getSHOPIMAGE() {
			return SHOPIMAGE;
		}

		public String getREMARK() {
			return REMARK;
		}
	}
}
