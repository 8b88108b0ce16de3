/*
 * Wraps a list of HouseLease in a Serializable BaseModel subclass; serializing an instance also
 * writes the list, whose elements must then be serializable.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

public class RsHouseLease extends BaseModel implements Serializable {

    private List<HouseLease> data;

    public List<HouseLease> getData() {
        return data;
    }

    public void setData(List<HouseLease> data) {
        this.data = data;
    }

}
