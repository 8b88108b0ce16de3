/*
 * Stores an ArrayList of CommunityVO beans on top of BaseModel, each holding eight String values
 * and an int RID. Both classes implement Serializable, so a whole result, list and rows included,
 * can go through Java object serialization.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ReSearchCommunityVO extends BaseModel implements Serializable {

    /**
     * It is declared as ArrayList rather than List, so setData accepts only an ArrayList or a
     * subclass of it; the field is package-private and null until set.
     */
    ArrayList<CommunityVO> data;

    public ArrayList<CommunityVO> getData() {
        return data;
    }

    public void setData(ArrayList<CommunityVO> data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each CommunityVO keeps a hidden reference to its enclosing
     * ReSearchCommunityVO, so serializing one row alone also writes that outer object.
     */
    public class CommunityVO implements Serializable {

        private String ADDRESS;
        private String CITY;
        private String COMMUNITYNAME;
        private String CONTACT;
        /**
         * LAT and LNG are Strings and are not parsed or checked here, so any numeric use needs a
         * conversion such as Double.parseDouble.
         */
        private String LAT;
        private String LNG;
        private String PHONE;
        private String PROVINCE;
        private int RID;


        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String COMMUNITYNAME) {
            this.COMMUNITYNAME = COMMUNITYNAME;
        }

        public String getCONTACT() {
            return CONTACT;
        }

        public void setCONTACT(String CONTACT) {
            this.CONTACT = CONTACT;
        }

        public String getLAT() {
            return LAT;
        }

        public void setLAT(String LAT) {
            this.LAT = LAT;
        }

        public String getLNG() {
            return LNG;
        }

        public void setLNG(String LNG) {
            this.LNG = LNG;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getPROVINCE() {
            return PROVINCE;
        }

        public void setPROVINCE(String PROVINCE) {
            this.PROVINCE = PROVINCE;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }
}
