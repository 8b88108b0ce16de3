/*
 * Community event list; it is Serializable, so a whole list can go into Intent extras if Huodong
 * is Serializable too.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 社区活动列表
 */
public class RsHuodong extends BaseModel implements Serializable {

	private List<Huodong> data;

	public List<Huodong> getData() {
		return data;
	}
}
