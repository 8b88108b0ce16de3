/*
 * Response model carrying the address list in data, next to BaseModel's code and msg.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 用户的收货地址列表
 */
public class AddressListVo extends BaseModel {

	private List<AddressList> data;

	public List<AddressList> getData() {
		return data;
	}
}
