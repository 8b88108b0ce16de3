/*
 * Holds one msg row's rid and title, exposing only the title.
 */
package com.welrinia.alive.base.db.entity;

/**
 * msg 表的一行：通知标题 title
 */
public class MsgPo {

	private int rid;
	private String title;

	public MsgPo(int rid, String title) {
		this.rid = rid;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
