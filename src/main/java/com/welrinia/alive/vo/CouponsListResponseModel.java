/*
 * Response model whose data field holds the coupon list, next to BaseModel's code and msg.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class CouponsListResponseModel extends BaseModel {

	private List<CouponsListData> data;

	public List<CouponsListData> getData() {
		return data;
	}
}
