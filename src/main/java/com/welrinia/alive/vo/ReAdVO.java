/*
 * Ad-slot response; AdVO is a non-static inner class, so each instance is tied to an enclosing
 * ReAdVO.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 广告位的广告：PICURL 图片，LINKURL 链接
 */
public class ReAdVO extends BaseModel {

	private List<AdVO> data;

	public List<AdVO> getData() {
		return data;
	}

	public class AdVO {
		private String PICURL;
		private String LINKURL;

		public String getPICURL() {
			return PICURL;
		}

		public String getLINKURL() {
			return LINKURL;
		}
	}
}
