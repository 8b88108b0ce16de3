/*
 * Carries a list of payment entries on top of the BaseModel fields. Each Payment holds its
 * BILLDATE, BILLTOTAL, BILLSTATE and id fields as plain stored values, and nothing is computed or
 * checked.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

public class RsPayment extends BaseModel{

    private List<Payment> data;

    public List<Payment> getData() {
        return data;
    }

    public void setData(List<Payment> data) {
        this.data = data;
    }

    /**
     * Payment is a non-static inner class, so each instance is bound to an enclosing RsPayment and
     * is created outside it as outer.new Payment().
     */
    public class Payment implements Serializable {
        private String BILLDATE;
        /**
         * The total is held as a double, so it is subject to binary floating-point rounding, and
         * an unset total reads as 0.0.
         */
        private double BILLTOTAL;
        private String BILLSTATE;
        private int COMMUNITYID;
        /**
         * RID, COMMUNITYID and UNITID are ints here, so a missing value cannot be told apart from
         * 0.
         */
        private int RID;
        private int UNITID;
        private String UUID;

        public void setBILLDATE(String bILLDATE) {
            this.BILLDATE = bILLDATE;
        }

        public String getBILLDATE() {
            return BILLDATE;
        }

        public void setBILLSTATE(String bILLSTATE) {
            this.BILLSTATE = bILLSTATE;
        }

        public String getBILLSTATE() {
            return BILLSTATE;
        }

        public void setBILLTOTAL(double bILLTOTAL) {
            this.BILLTOTAL = bILLTOTAL;
        }

        public double getBILLTOTAL() {
            return BILLTOTAL;
        }


        public void setCOMMUNITYID(int cOMMUNITYID) {
            this.COMMUNITYID = cOMMUNITYID;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setRID(int rID) {
            this.RID = rID;
        }

        public int getRID() {
            return RID;
        }

        public void setUNITID(int uNITID) {
            this.UNITID = uNITID;
        }

        public int getUNITID() {
            return UNITID;
        }

        public void setUUID(String uUID) {
            this.UUID = uUID;
        }

        public String getUUID() {
            return UUID;
        }

    }

}
