/*
 * Holds one goods listing as a serializable bean, with a plain getter and setter for each
 * property: community, title, price, description, contact, categories, counters and two status
 * codes. No method validates or converts a value, so a getter returns exactly what the last setter
 * stored, null included. Numeric fields read as 0 until they are set. Serialization relies on the
 * fixed serialVersionUID below.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

public class GoodsBean implements Serializable {

	/**
	 * Kept at 1 so that streams written before a compatible field change still deserialize; a
	 * change to the fields that is not compatible needs a new value here.
	 */
	private static final long serialVersionUID = 1L;
	private String communityName;
	/**
	 * A binary double, so amounts such as 0.1 are stored approximately, and nothing here rounds
	 * them.
	 */
	private double price;
	private String goodsTitle;
	private String publishTime;
	/**
	 * Capitalized unlike the other fields; its setter assigns it without this. because the
	 * parameter name differs only in case.
	 */
	private int BrowserPerson;
	private String infoCategory;
	private int goodsId;
	private String linkMan;	
	private String linkPhone;	
	private int accessoryId;
	private String describe;
	private String newLevel;
	private String goodsCategory;
	/**
	 * A raw int with no range check that reads 0 until set, the same as checkStatus below.
	 */
	private int dealStatus;
	private int checkStatus;
	
	/**
	 * 审核情况
	 * @return
	 */
	public int getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}
	/**
	 * 交易状态
	 * @return
	 */
	public int getDealStatus() {
		return dealStatus;
	}
	public void setDealStatus(int dealStatus) {
		this.dealStatus = dealStatus;
	}
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}

	public int getAccessoryId() {
		return accessoryId;
	}
	public void setAccessoryId(int accessoryId) {
		this.accessoryId = accessoryId;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getInfoCategory() {
		return infoCategory;
	}
	public void setInfoCategory(String infoCategory) {
		this.infoCategory = infoCategory;
	}
	public String getGoodsTitle() {
		return goodsTitle;
	}
	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	/**
	 * 发布时间
	 * @return
	 */
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public int getBrowserPerson() {
		return BrowserPerson;
	}
	public void setBrowserPerson(int browserPerson) {
		BrowserPerson = browserPerson;
	}
	public String getNewLevel() {
		return newLevel;
	}
	public void setNewLevel(String newLevel) {
		this.newLevel = newLevel;
	}
	public String getGoodsCategory() {
		return goodsCategory;
	}
	public void setGoodsCategory(String goodsCategory) {
		this.goodsCategory = goodsCategory;
	}
	
}
