/*
 * Wraps a list of Tiaozao entries as data on top of the BaseModel fields, and setData and getData
 * pass the same list reference through.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

public class RsTiaozao extends BaseModel implements Serializable{

    private List<Tiaozao> data;

    public List<Tiaozao> getData() {
        return data;
    }

    public void setData(List<Tiaozao> data) {
        this.data = data;
    }
}
