/*
 * Order line holding product id, name, quantity and price, all set in the constructor and
 * read-only afterwards.
 */
package com.welrinia.alive.vo;

/**
 * 订单中的一件商品（购物车中的一行）
 */
public class Detail {

	private int prodId;
	private String prodName;
	private int num;
	private double price;

	public Detail(int prodId, String prodName, int num, double price) {
		this.prodId = prodId;
		this.prodName = prodName;
		this.num = num;
		this.price = price;
	}

	public int getProdId() {
		return prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public int getNum() {
		return num;
	}

	public double getPrice() {
		return price;
	}
}
