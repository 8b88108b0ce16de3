/*
 * Bundles a WXMap of user values, a list of housing entries and a separate int rid on top of the
 * BaseModel fields, and implements Serializable. The housing list reuses the Housing element type
 * nested in RsHousing rather than declaring its own. All accessors simply store or return
 * references, and no method reads one field to fill another.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

public class RsSUserVO extends BaseModel implements Serializable{


    /**
     * getMap returns null until setMap is called.
     */
    private WXMap map;
    private List<RsHousing.Housing> data;
    /**
     * No code here links this int to the String RID inside WXMap. The two are set and read
     * separately, and this one reads 0 when unset.
     */
    private int rid;


    public WXMap getMap() {
        return map;
    }

    public void setMap(WXMap map) {
        this.map = map;
    }

    public List<RsHousing.Housing> getData() {
        return data;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setData(List<RsHousing.Housing> data) {
        this.data = data;
    }


    /**
     * WXMap is a non-static inner class, so each instance belongs to an enclosing RsSUserVO. All
     * of its fields are Strings and default to null.
     */
    public class WXMap{
        private String HEADIMGURL;
        private String USERNAME;
        private String MOBILE;
        private String DEVICENAME;
        private String DEVICESECRET;
        private String PRODUCTKEY;
        private String LOGINTOKEN;
        /**
         * RID is kept as a String here, whereas the outer rid is an int.
         */
        private String RID;
        private String NETEASATOKEN;

        public String getNETEASATOKEN() {
            return NETEASATOKEN;
        }

        public void setNETEASATOKEN(String NETEASATOKEN) {
            this.NETEASATOKEN = NETEASATOKEN;
        }

        public String getDEVICENAME() {
            return DEVICENAME;
        }

        public void setDEVICENAME(String DEVICENAME) {
            this.DEVICENAME = DEVICENAME;
        }

        public String getDEVICESECRET() {
            return DEVICESECRET;
        }

        public void setDEVICESECRET(String DEVICESECRET) {
            this.DEVICESECRET = DEVICESECRET;
        }

        public String getPRODUCTKEY() {
            return PRODUCTKEY;
        }

        public void setPRODUCTKEY(String PRODUCTKEY) {
            this.PRODUCTKEY = PRODUCTKEY;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public void setLOGINTOKEN(String LOGINTOKEN) {
            this.LOGINTOKEN = LOGINTOKEN;
        }


        public String getHEADIMGURL() {
            return HEADIMGURL;
        }

        public void setHEADIMGURL(String HEADIMGURL) {
            this.HEADIMGURL = HEADIMGURL;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }
    }
}
