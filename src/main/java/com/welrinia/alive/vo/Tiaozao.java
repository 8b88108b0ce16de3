/*
 * Holds one Tiaozao entry's values as a standalone Serializable class, and is the element type
 * listed by RsTiaozao. All accessors store or return a field unchanged, and no field is parsed,
 * validated or derived from another.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class shape, and
 * adding or removing a field makes earlier serialized instances fail to deserialize.
 */
public class Tiaozao implements Serializable{

    /**
     * RID is a String here, while RID is an int in Payment, UsersKeys, SortList and
     * VillageResultVO.
     */
    private String RID;
    private int COMMUNITYID;
    /**
     * VIEWS and COMMUNITYID are primitives, so an unset count or id reads 0 rather than null.
     */
    private int VIEWS;
    private String COMMUNITYNAME;
    /**
     * STATE and STATE_DESC are set independently, and nothing here keeps the description in step
     * with the state.
     */
    private String STATE;
    private String STATE_DESC;
    private String USERID;
    private String CONTENT;
    private String KIND;
    private String CREDATE;
    private String LXR;
    private String OLD;
    private String TITLE;
    /**
     * PRICE is kept as text, so any numeric use must parse it and handle values that are not
     * numbers.
     */
    private String PRICE;
    private String PIC;
    private String TEL;
    private String TYPE;

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getSTATE_DESC() {
        return STATE_DESC;
    }

    public void setSTATE_DESC(String STATE_DESC) {
        this.STATE_DESC = STATE_DESC;
    }

    public String getCOMMUNITYNAME() {
        return COMMUNITYNAME;
    }

    public void setCOMMUNITYNAME(String COMMUNITYNAME) {
        this.COMMUNITYNAME = COMMUNITYNAME;
    }

    public int getVIEWS() {
        return VIEWS;
    }

    public void setVIEWS(int VIEWS) {
        this.VIEWS = VIEWS;
    }

    public int getCOMMUNITYID() {
        return COMMUNITYID;
    }

    public void setCOMMUNITYID(int COMMUNITYID) {
        this.COMMUNITYID = COMMUNITYID;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getKIND() {
        return KIND;
    }

    public void setKIND(String KIND) {
        this.KIND = KIND;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getLXR() {
        return LXR;
    }

    public void setLXR(String LXR) {
        this.LXR = LXR;
    }

    public String getOLD() {
        return OLD;
    }

    public void setOLD(String OLD) {
        this.OLD = OLD;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

}
