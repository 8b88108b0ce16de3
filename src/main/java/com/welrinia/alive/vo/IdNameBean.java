/*
 * Pairs the label shown in a single-choice list with the type value that is submitted; both fields
 * are plain mutable strings.
 */
package com.welrinia.alive.vo;

/**
 * 单选列表的一项：显示的名称和提交的类型
 */
public class IdNameBean {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
