package com.welrinia.alive.vo;

import java.util.List;

/**
 * 通知公告列表
 */
public class RsMsg extends BaseModel {

	private List<Msg> data;

	public List<Msg> getData() {
		return data;
	}
}
