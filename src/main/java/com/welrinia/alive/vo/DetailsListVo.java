/*
 * Serves both as one product record and as the response whose data holds a list of the same type,
 * so one JSON shape parses into nested instances.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 商户的一件商品；data 为 getProd 返回的商品列表
 */
public class DetailsListVo extends BaseModel {

	private int RID;
	private String PRODNAME;
	private int STOCK;
	/**
	 * PRICE and GOODSIMAGE stay as the strings received, so a price must be parsed before any
	 * arithmetic.
	 */
	private String PRICE;
	private String GOODSIMAGE;
	private List<DetailsListVo> data;

	public int getRID() {
		return RID;
	}

	public String getPRODNAME() {
		return PRODNAME;
	}

	public int getSTOCK() {
		return STOCK;
	}

	public String getPRICE() {
		return PRICE;
	}

	public String getGOODSIMAGE() {
		return GOODSIMAGE;
	}

	public List<DetailsListVo> getData() {
		return data;
	}
}
