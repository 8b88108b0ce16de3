/*
 * Holds one record of fourteen String properties with upper-case names as a serializable bean,
 * each with a plain getter and setter. Nothing is parsed, trimmed or checked, and an unset field
 * reads as null. No serialVersionUID is declared, so the JVM computes one from the class shape,
 * and adding or removing members changes it.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

public class Huodong implements Serializable {
	
	/**
	 * RID is a String here, unlike the int RID in HouseLease and ReCOMPANYVO, so values from those
	 * classes need conversion before comparison.
	 */
	private String RID;
	
	public String getRID() {
		return RID;
	}
	private String USERNAME;
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getREALNAME() {
		return REALNAME;
	}
	public void setREALNAME(String rEALNAME) {
		REALNAME = rEALNAME;
	}
	private String REALNAME;
	public void setRID(String rID) {
		RID = rID;
	}
	public String getCREDATE() {
		return CREDATE;
	}
	public String getCREBY() {
		return CREBY;
	}
	public void setCREBY(String cREBY) {
		CREBY = cREBY;
	}
	public void setCREDATE(String cREDATE) {
		CREDATE = cREDATE;
	}
	private String CREBY;
	private String CREDATE;
	
	public String getAC_NAME() {
		return AC_NAME;
	}
	public void setAC_NAME(String aC_NAME) {
		AC_NAME = aC_NAME;
	}
	public String getADDR() {
		return ADDR;
	}
	public void setADDR(String aDDR) {
		ADDR = aDDR;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getENDTIME() {
		return ENDTIME;
	}
	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}
	public String getPIC() {
		return PIC;
	}
	public void setPIC(String pIC) {
		PIC = pIC;
	}
	/**
	 * STARTTIME and ENDTIME are independent strings; nothing checks their format or that one comes
	 * before the other.
	 */
	public String getSTARTTIME() {
		return STARTTIME;
	}
	public void setSTARTTIME(String sTARTTIME) {
		STARTTIME = sTARTTIME;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	private String AC_NAME;
	private String ADDR;
	private String CONTENT;
	private String ENDTIME;
	private String PIC;
	private String STARTTIME;
	private String TEL;
	private String TYPE;
	private String STATUS;

}
