/*
 * Carries one house lease record as a serializable bean with upper-case property names. Ids are
 * ints, unit area is a double, and everything else is a String, including price and dates. Each
 * getter returns its field unchanged and each setter overwrites it, so no validation or conversion
 * happens here. Fields are declared in several places among the accessors, which Java allows
 * because member order does not affect access. No serialVersionUID is declared, so the JVM derives
 * one from the class structure, and adding or removing members changes it.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

public class HouseLease implements Serializable {
	/**
	 * The setters assign without this. because each parameter, such as bLOCKID, differs from its
	 * field only in case.
	 */
	private String BLOCKID;
	
	public String getBLOCKID() {
		return BLOCKID;
	}
	public void setBLOCKID(String bLOCKID) {
		BLOCKID = bLOCKID;
	}
	private String USERNAME;
	
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	private String AREA;
	public String getAREA() {
		return AREA;
	}
	public void setAREA(String aREA) {
		AREA = aREA;
	}
	private String BLOCKNAME;
	public String getBLOCKNAME() {
		return BLOCKNAME;
	}
	public void setBLOCKNAME(String bLOCKNAME) {
		BLOCKNAME = bLOCKNAME;
	}
	public String getBLOCKNO() {
		return BLOCKNO;
	}
	public void setBLOCKNO(String bLOCKNO) {
		BLOCKNO = bLOCKNO;
	}
	public int getCOMMUNITYID() {
		return COMMUNITYID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public void setCOMMUNITYID(int cOMMUNITYID) {
		COMMUNITYID = cOMMUNITYID;
	}
	/**
	 * PRICE is text, not a number, so any parsing or formatting of the amount is left to callers.
	 */
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	/**
	 * These fields are declared after the accessors that use them; moving them changes nothing.
	 */
	private String TITLE;
	private String PRICE;
	private String BLOCKNO;
	private int COMMUNITYID;
	private String COMMUNITYNAME;

	public String getCOMMUNITYNAME() {
		return COMMUNITYNAME;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public String getREALNAME() {
		return REALNAME;
	}
	public void setREALNAME(String rEALNAME) {
		REALNAME = rEALNAME;
	}
	private String MOBILE;
	private String REALNAME;
	
	public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
		COMMUNITYNAME = cOMMUNITYNAME;
	}
	public int getCOMPANYID() {
		return COMPANYID;
	}
	public void setCOMPANYID(int cOMPANYID) {
		COMPANYID = cOMPANYID;
	}
	public String getCOMPANYNAME() {
		return COMPANYNAME;
	}
	public void setCOMPANYNAME(String cOMPANYNAME) {
		COMPANYNAME = cOMPANYNAME;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getCREDATE() {
		return CREDATE;
	}
	public void setCREDATE(String cREDATE) {
		CREDATE = cREDATE;
	}
	public String getIMAGES() {
		return IMAGES;
	}
	public void setIMAGES(String iMAGES) {
		IMAGES = iMAGES;
	}
	public String getLEASETYPE() {
		return LEASETYPE;
	}
	public void setLEASETYPE(String lEASETYPE) {
		LEASETYPE = lEASETYPE;
	}
	public int getRID() {
		return RID;
	}
	public void setRID(int rID) {
		RID = rID;
	}
	public String getROOM() {
		return ROOM;
	}
	public void setROOM(String rOOM) {
		ROOM = rOOM;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	/**
	 * The only non-integer numeric field; it reads 0.0 when never set.
	 */
	public double getUNITAREA() {
		return UNITAREA;
	}
	public void setUNITAREA(double uNITAREA) {
		UNITAREA = uNITAREA;
	}
	public int getUNITID() {
		return UNITID;
	}
	public void setUNITID(int uNITID) {
		UNITID = uNITID;
	}
	public String getUNITNO() {
		return UNITNO;
	}
	public void setUNITNO(String uNITNO) {
		UNITNO = uNITNO;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	private int COMPANYID;
	private String COMPANYNAME;
	private String CONTENT;
	private String CREDATE;
	/**
	 * A single String that the class neither splits nor checks.
	 */
	private String IMAGES;
	private String LEASETYPE;
	private int RID;
	private String ROOM;
	private String STATUS;
	private double UNITAREA;
	private int UNITID;
	private String UNITNO;
	private String USERID;
}
