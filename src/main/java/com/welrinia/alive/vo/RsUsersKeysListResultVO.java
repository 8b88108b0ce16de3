/*
 * Carries a list of key entries on top of the BaseModel fields and can reorder that list so that
 * entries whose GAP is exactly "T" come first. getSortData sorts the stored list in place and
 * returns it, so any later getData call also sees the sorted order.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RsUsersKeysListResultVO extends BaseModel implements Serializable{
    private List<UsersKeys> data;


    public List<UsersKeys> getData() {
        return data;
    }

    /**
     * 按 GAP 排序，GAP 为 "T" 的钥匙排在前面
     */
    public List<UsersKeys> getSortData() {
        // The comparator splits entries into only two groups, those with GAP equal to "T" and all
        // others, and treats every pair inside a group as equal.
        Comparator<UsersKeys> comparator = new Comparator<UsersKeys>(){
            @Override
            public int compare(UsersKeys first, UsersKeys second) {
                // The constant is the receiver of equals, so a null GAP counts as not "T" instead
                // of throwing.
                boolean firstOnline = "T".equals(first.GAP);
                boolean secondOnline = "T".equals(second.GAP);
                if(firstOnline == secondOnline){
                    return 0;
                }else if(firstOnline){
                    return -1;
                }else{
                    return 1;
                }
            }};

        // Collections.sort is stable, so entries keep their original relative order inside each
        // group. For example, GAP values F, T, null, T on keys a, b, c, d become b, d, a, c. A
        // null data list makes this call throw NullPointerException.
        Collections.sort(data,comparator);
        return data;
    }


    public void setData(List<UsersKeys> data) {
        this.data = data;
    }


    public class UsersKeys{
        private String LOCKMAC;
        private String LOCKNAME;
        private String LOCKMAC_0;
        private int RID;
        private String DEVICENAME;
        private String DEVICESECRET;
        private String PRODUCTKEY;
        private String GAP;
        /**
         * state is a lowercase int field, separate from the uppercase ones, and reads 0 until
         * setState is called.
         */
        private int state;
        public String getLOCKMAC_0() {
            return LOCKMAC_0;
        }

        public void setLOCKMAC_0(String LOCKMAC_0) {
            this.LOCKMAC_0 = LOCKMAC_0;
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

        public String getGAP() {
            return GAP;
        }

        public void setGAP(String GAP) {
            this.GAP = GAP;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getLOCKMAC() {
            return LOCKMAC;
        }

        public void setLOCKMAC(String LOCKMAC) {
            this.LOCKMAC = LOCKMAC;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }


        public void setLOCKNAME(String LOCKNAME) {
            this.LOCKNAME = LOCKNAME;
        }


        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

    }





}
