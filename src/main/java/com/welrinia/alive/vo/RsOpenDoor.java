/*
 * Carries a list of door-opening records on top of the BaseModel fields. The outer object holds
 * the list, and each element is an OpenDoor holding one record's values. Every accessor only
 * stores or returns its field, with no checks, copying or conversion.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 开门记录返回体
 */
public class RsOpenDoor extends BaseModel {

    /**
     * The same list reference is passed in and handed back, and it stays null until setData is
     * called.
     */
    private List<OpenDoor> data;

    public List<OpenDoor> getData() {
        return data;
    }

    public void setData(List<OpenDoor> data) {
        this.data = data;
    }

    /**
     * OpenDoor is a non-static inner class, so every instance is tied to an enclosing RsOpenDoor
     * and, outside that class, must be built as outer.new OpenDoor().
     */
    public class OpenDoor {
        private String IMAGE;
        private String UNITID;
        /**
         * This is the only primitive field here, so an unset value reads as 0 while the String
         * fields read as null.
         */
        private int COMMUNITYID;
        private String USERID;
        private String LOCKNAME;
        private String TEMPKEYID;
        private String TYPE;
        private String CREDATE;
        private String CARDNO;

        public String getIMAGE() {
            return IMAGE;
        }

        public void setIMAGE(String IMAGE) {
            this.IMAGE = IMAGE;
        }

        public String getUNITID() {
            return UNITID;
        }

        public void setUNITID(String UNITID) {
            this.UNITID = UNITID;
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

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public void setLOCKNAME(String LOCKNAME) {
            this.LOCKNAME = LOCKNAME;
        }

        public String getTEMPKEYID() {
            return TEMPKEYID;
        }

        public void setTEMPKEYID(String TEMPKEYID) {
            this.TEMPKEYID = TEMPKEYID;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }

        public String getCARDNO() {
            return CARDNO;
        }

        public void setCARDNO(String CARDNO) {
            this.CARDNO = CARDNO;
        }
    }
}
