/*
 * Stores a list of DelMyNoDisturbTime beans on top of BaseModel, each holding start and end text,
 * a status text and two int ids.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsDelMyNoDisturbTime extends BaseModel {

    /**
     * Null until setData runs; getData returns the same list object.
     */
    private List<DelMyNoDisturbTime> data;

    public List<DelMyNoDisturbTime> getData() {
        return data;
    }

    public void setData(List<DelMyNoDisturbTime> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so outside code needs an RsDelMyNoDisturbTime instance to
     * create one.
     */
    public class DelMyNoDisturbTime {
        /**
         * STARTTIME and ENDTIME are plain Strings stored as given, with no parsing or ordering
         * check in this class.
         */
        private String ENDTIME;
        private int RID;
        private String STARTTIME;
        private String STATUS;
        private int USERID;

        public void setENDTIME(String ENDTIME) {
            this.ENDTIME = ENDTIME;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public int getRID() {
            return RID;
        }

        public void setSTARTTIME(String STARTTIME) {
            this.STARTTIME = STARTTIME;
        }

        public String getSTARTTIME() {
            return STARTTIME;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public int getUSERID() {
            return USERID;
        }
    }


}
