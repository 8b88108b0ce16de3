/*
 * Holds one order as a serializable bean, with a plain getter and setter for customer details,
 * shop details, order number, payment type, remarks, state and totals. Nothing is computed:
 * TOTALNUM and TOTALVAL are stored as given, and no field is validated. Declarations are
 * interleaved with the accessors, which does not affect behavior.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

public class OrderMaster implements Serializable {
	private String ADDRESS;
	/**
	 * CRETIME is text, so ordering or comparing orders by time needs parsing outside this class.
	 */
	private String CRETIME;
	/**
	 * CUSTOMID and SHOPID are ints and read 0 until set.
	 */
	private int CUSTOMID;
	private String CUSTOMNAME;
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	private String CUSTOMPHONE;	
	private String ORDERNUM;
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getSHOPNAME() {
		return SHOPNAME;
	}
	public void setSHOPNAME(String sHOPNAME) {
		SHOPNAME = sHOPNAME;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public String getCRETIME() {
		return CRETIME;
	}
	public String getSHOPIMAGE() {
		return SHOPIMAGE;
	}
	public void setSHOPIMAGE(String sHOPIMAGE) {
		SHOPIMAGE = sHOPIMAGE;
	}
	public void setCRETIME(String cRETIME) {
		CRETIME = cRETIME;
	}
	private String PAYTYPE;
	private String REMARKS;	
	private String STATE;
	public void setCUSTOMID(int cUSTOMID) {
		CUSTOMID = cUSTOMID;
	}
	
	public int getCUSTOMID() {
		return CUSTOMID;
	}
	public void setCUSTOMNAME(String cUSTOMNAME) {
		CUSTOMNAME = cUSTOMNAME;
	}
	
	public String getCUSTOMNAME() {
		return CUSTOMNAME;
	}
	public void setCUSTOMPHONE(String cUSTOMPHONE) {
		CUSTOMPHONE = cUSTOMPHONE;
	}
	
	public String getCUSTOMPHONE() {
		return CUSTOMPHONE;
	}
	public void setORDERNUM(String oRDERNUM) {
		ORDERNUM = oRDERNUM;
	}
	
	public String getORDERNUM() {
		return ORDERNUM;
	}
	public void setPAYTYPE(String pAYTYPE) {
		PAYTYPE = pAYTYPE;
	}
	
	public String getPAYTYPE() {
		return PAYTYPE;
	}
	public void setREMARKS(String rEMARKS) {
		REMARKS = rEMARKS;
	}
	public String getREMARKS() {
		return REMARKS;
	}
	public void setSHOPID(int sHOPID) {
		SHOPID = sHOPID;
	}
	public int getSHOPID() {
		return SHOPID;
	}
	public void setTOTALNUM(int tOTALNUM) {
		TOTALNUM = tOTALNUM;
	}
	public int getTOTALNUM() {
		return TOTALNUM;
	}
	public void setTOTALVAL(double tOTALVAL) {
		TOTALVAL = tOTALVAL;
	}
	public double getTOTALVAL() {
		return TOTALVAL;
	}
	private String SHOPIMAGE;
	private String SHOPNAME;
	private int SHOPID;
	private int TOTALNUM;
	/**
	 * A double total, so sums of prices can carry floating-point rounding; TOTALNUM beside it is
	 * an int.
	 */
	private double TOTALVAL;
}
