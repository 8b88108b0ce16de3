/*
 * Stores a list of FaceList beans on top of BaseModel, each with five Strings and an int
 * COMMUNITYID.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsFaceList extends BaseModel{

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<FaceList> data;

    public List<FaceList> getData() {
        return data;
    }

    public void setData(List<FaceList> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance made outside RsFaceList needs an enclosing
     * RsFaceList.
     */
    public class FaceList
    {
        /**
         * FVECTOR is held as one String, and this class does not split or decode it.
         */
        private String FVECTOR;
        private int COMMUNITYID;
        private String IMGPATH;
        /**
         * RID and USERID are Strings while COMMUNITYID is an int; RsGuestPassFace.GuestPassFace
         * uses the reverse types for USERID and COMMUNITYID.
         */
        private String RID;
        private String USERID;
        private String USERNAME;

        public String getFVECTOR() {
            return FVECTOR;
        }

        public void setFVECTOR(String FVECTOR) {
            this.FVECTOR = FVECTOR;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public String getIMGPATH() {
            return IMGPATH;
        }

        public void setIMGPATH(String IMGPATH) {
            this.IMGPATH = IMGPATH;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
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
    }
}
