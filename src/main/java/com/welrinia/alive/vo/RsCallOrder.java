/*
 * Stores a list of CallOrder beans on top of BaseModel; every CallOrder field, RID included, is a
 * String.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsCallOrder extends BaseModel{
    /**
     * Null until set; getData returns this same reference.
     */
    private List<CallOrder> data;

    public List<CallOrder> getData() {
        return data;
    }

    public void setData(List<CallOrder> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance made outside RsCallOrder needs an enclosing
     * RsCallOrder.
     */
    public class CallOrder
    {
        /**
         * FINGERSETED is stored as text, and this class does no conversion to a flag.
         */
        private String FINGERSETED;
        private String REALNAME;
        private String MOBILE;
        private String USERNAME;
        /**
         * RID is a String here, unlike the int RID in ReCellVO.CellVO, so values are passed as
         * text, for example "12" rather than 12.
         */
        private String RID;
        private String USERTYPE;

        public String getFINGERSETED() {
            return FINGERSETED;
        }

        public void setFINGERSETED(String FINGERSETED) {
            this.FINGERSETED = FINGERSETED;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String USERTYPE) {
            this.USERTYPE = USERTYPE;
        }
    }
}
