package com.welrinia.alive.base.db.entity;

/**
 * shops 表的一行：商户 rid 及其购物车数量 num
 */
public class Shops {

	/**
	 * With no setters or constructor, new Shops() returns 0 from both getters.
	 */
	private int rid;
	private int num;

	public int getRid() {
		return rid;
	}

	public int getNum() {
		return num;
	}
}
