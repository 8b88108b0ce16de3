/*
 * Stores a list of Indoor beans on top of BaseModel, each with four Strings and an int RID.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsIndoor extends BaseModel {

    /**
     * Null until set; getData returns this same list.
     */
    private List<Indoor> data;

    public List<Indoor> getData() {
        return data;
    }

    public void setData(List<Indoor> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an Indoor built outside RsIndoor needs an enclosing
     * RsIndoor.
     */
    public class Indoor {

        private String CREDATE;
        private int RID;
        /**
         * MAC, CREDATE and STATE are stored as given, with no format check or parsing here.
         */
        private String MAC;
        private String STATE;
        /**
         * USERID is a String here, unlike the int USERID in RsDelMyNoDisturbTime.
         */
        private String USERID;

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public String getMAC() {
            return MAC;
        }

        public void setMAC(String MAC) {
            this.MAC = MAC;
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
    }


}
