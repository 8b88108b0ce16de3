/*
 * Serializable address entry whose getters return the server fields as they are, except
 * getISDEFAULT, which turns the ISDEFAULT flag into a boolean.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * 收货地址：ISDEFAULT 为 "T" 表示默认地址
 */
public class AddressList implements Serializable {

	private int RID;
	private String NAME;
	private String MOBILE;
	private String PROVINCE;
	private String CITY;
	private String DISTRICT;
	private String ADDRESS;
	private String ISDEFAULT;

	public int getRID() {
		return RID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public String getCITY() {
		return CITY;
	}

	public String getDISTRICT() {
		return DISTRICT;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public boolean getISDEFAULT() {
		// True only for exactly "T"; null or any other value gives false.
		return "T".equals(ISDEFAULT);
	}
}
