/*
 * Stores a list of GuestPassFace beans on top of BaseModel, each with six Strings and an int
 * USERID.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsGuestPassFace extends BaseModel {
    /**
     * Null until set; getData returns the same list reference.
     */
    private List<GuestPassFace> data;

    public List<GuestPassFace> getData() {
        return data;
    }

    public void setData(List<GuestPassFace> data) {
        this.data = data;
    }


    /**
     * This is a non-static inner class, so creating one outside RsGuestPassFace takes an enclosing
     * instance.
     */
    public class GuestPassFace
    {
        private String FVECTOR;
        private String IMGPATH;
        private String USERNAME;
        /**
         * USERID is an int here but a String in RsFaceList.FaceList, while COMMUNITYID is the
         * other way round, so values cannot be copied between the two without conversion.
         */
        private int USERID;
        /**
         * ENDTIME is stored as text and is not parsed here.
         */
        private String ENDTIME;
        private String RID;
        private String COMMUNITYID;

        public String getFVECTOR() {
            return FVECTOR;
        }

        public void setFVECTOR(String FVECTOR) {
            this.FVECTOR = FVECTOR;
        }

        public String getIMGPATH() {
            return IMGPATH;
        }

        public void setIMGPATH(String IMGPATH) {
            this.IMGPATH = IMGPATH;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public int getUSERID() {
            return USERID;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public void setENDTIME(String ENDTIME) {
            this.ENDTIME = ENDTIME;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(String COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }
    }
}
