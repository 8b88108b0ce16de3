/*
 * Stores a list of MyFamilyList beans on top of BaseModel. Every MyFamilyList field is a String,
 * ids and flags included, so no value here has a numeric default and each reads null until set.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsMyFamilyList extends BaseModel {

    /**
     * Null until setData runs; getData returns the same reference, not a copy.
     */
    private List<MyFamilyList> data;

    public List<MyFamilyList> getData() {
        return data;
    }

    public void setData(List<MyFamilyList> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so code outside RsMyFamilyList needs an enclosing instance
     * to create one.
     */
    public class MyFamilyList {
        private String CALLFLAG;
        private String MOBILE;
        /**
         * RID and USERID are Strings here, while RsGuestPass.GuestPass keeps both as ints, for
         * example "7" versus 7.
         */
        private String RID;
        private String STATE;
        private String USERID;
        private String USERNAME;
        /**
         * USERSTATE and STATE are separate fields with their own accessors, so setting one leaves
         * the other unchanged.
         */
        private String USERSTATE;
        private String USERTYPE;
        private String USERTYPE_DESC;

        public String getUSERSTATE() {
            return USERSTATE;
        }

        public void setUSERSTATE(String USERSTATE) {
            this.USERSTATE = USERSTATE;
        }


        public String getCALLFLAG() {
            return CALLFLAG;
        }

        public void setCALLFLAG(String CALLFLAG) {
            this.CALLFLAG = CALLFLAG;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        /**
         * USERTYPE_DESC is an independent field beside USERTYPE, so setting USERTYPE leaves
         * USERTYPE_DESC as it was.
         */
        public String getUSERTYPE_DESC() {
            return USERTYPE_DESC;
        }

        public void setUSERTYPE_DESC(String USERTYPE_DESC) {
            this.USERTYPE_DESC = USERTYPE_DESC;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String USERTYPE) {
            this.USERTYPE = USERTYPE;
        }
    }
}
