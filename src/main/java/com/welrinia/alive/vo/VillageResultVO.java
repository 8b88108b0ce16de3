/*
 * Holds one entry's ADDRESS, CITY, company, contact, TEL and other string fields plus two int ids,
 * and is the element type listed by RsVillageResultVO. It is a top-level class, so instances need
 * no enclosing object, and each setter only assigns its argument to the matching field.
 */
package com.welrinia.alive.vo;

public class VillageResultVO {

    private String ADDRESS;
    private String CITY;
    private String COMPANYNAME;
    private String COMPANYTYPE;
    private String CONTACTMAN;
    /**
     * LANEREQD and TERMREQD are free strings, and nothing here restricts them to any set of
     * values.
     */
    private String LANEREQD;
    /**
     * PARENTID and RID are ints, so an unset id reads 0 and cannot be told apart from a real 0.
     */
    private int PARENTID;
    private String REMARK;
    private int RID;
    private String TEL;
    private String TERMREQD;


    /**
     * Each setter parameter lowercases only its first letter, as in aDDRESS, so it never shadows
     * the uppercase field.
     */
    public void setADDRESS(String aDDRESS) {
        this.ADDRESS = aDDRESS;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setCITY(String cITY) {
        this.CITY = cITY;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCOMPANYNAME(String cOMPANYNAME) {
        this.COMPANYNAME = cOMPANYNAME;
    }

    public String getCOMPANYNAME() {
        return COMPANYNAME;
    }

    public void setCOMPANYTYPE(String cOMPANYTYPE) {
        this.COMPANYTYPE = cOMPANYTYPE;
    }

    public String getCOMPANYTYPE() {
        return COMPANYTYPE;
    }

    public void setCONTACTMAN(String cONTACTMAN) {
        this.CONTACTMAN = cONTACTMAN;
    }

    public String getCONTACTMAN() {
        return CONTACTMAN;
    }

    public void setLANEREQD(String lANEREQD) {
        this.LANEREQD = lANEREQD;
    }

    public String getLANEREQD() {
        return LANEREQD;
    }


    public void setPARENTID(int pARENTID) {
        this.PARENTID = pARENTID;
    }

    public int getPARENTID() {
        return PARENTID;
    }

    public void setREMARK(String rEMARK) {
        this.REMARK = rEMARK;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setRID(int rID) {
        this.RID = rID;
    }

    public int getRID() {
        return RID;
    }

    public void setTEL(String tEL) {
        this.TEL = tEL;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTERMREQD(String tERMREQD) {
        this.TERMREQD = tERMREQD;
    }

    public String getTERMREQD() {
        return TERMREQD;
    }

}
