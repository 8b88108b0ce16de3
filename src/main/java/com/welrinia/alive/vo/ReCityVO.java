/*
 * Stores a list of CityVO beans on top of BaseModel, each holding a city String and an int RID.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class ReCityVO extends BaseModel {

    /**
     * This field is package-private, so classes in this package can read or replace it without
     * going through the setter.
     */
    List<CityVO> data;

    public List<CityVO> getData() {
        return data;
    }

    public void setData(List<CityVO> data) {
        this.data = data;
    }

    public class CityVO {
        private String CITY;
        private int RID;

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getCITY() {
            return CITY;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public int getRID() {
            return RID;
        }

    }
}
