package com.welrinia.alive.vo;

/**
 * 添加人脸的返回：rid 为新记录的编号
 */
public class MemberInfoModel extends BaseModel {

	private String rid;

	public String getRid() {
		return rid;
	}
}
