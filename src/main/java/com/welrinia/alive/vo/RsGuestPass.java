/*
 * Stores a list of GuestPass beans on top of BaseModel; each row keeps four int ids and five
 * Strings behind plain getters and setters.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsGuestPass extends BaseModel {

    /**
     * Null until set; getData returns this same reference.
     */
    private List<GuestPass> data;

    public List<GuestPass> getData() {
        return data;
    }

    public void setData(List<GuestPass> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so outside code needs an RsGuestPass instance to build
     * one.
     */
    public class GuestPass {
        private int COMMUNITYID;
        private String CREDATE;
        /**
         * CREDATE and ENDDATE are Strings stored as given; nothing here parses or compares them.
         */
        private String ENDDATE;
        private String PASSWORD;
        private String PHONE;
        private int RID;
        private String STATUE;
        private int UNITID;
        /**
         * UNITID and USERID are ints and read 0 until set.
         */
        private int USERID;

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        /**
         * This getter returns a long even though the field and setCOMMUNITYID use int; the value
         * is widened, so after setCOMMUNITYID(42) it returns 42L.
         */
        public long getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setENDDATE(String ENDDATE) {
            this.ENDDATE = ENDDATE;
        }

        public String getENDDATE() {
            return ENDDATE;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public int getRID() {
            return RID;
        }

        public void setSTATUE(String STATUE) {
            this.STATUE = STATUE;
        }

        public String getSTATUE() {
            return STATUE;
        }

        public void setUNITID(int UNITID) {
            this.UNITID = UNITID;
        }

        public int getUNITID() {
            return UNITID;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public int getUSERID() {
            return USERID;
        }
    }
}
