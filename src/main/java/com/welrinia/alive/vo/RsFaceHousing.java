/*
 * Wraps a list of FaceHousing in a BaseModel subclass; getData returns the stored reference, or
 * null before setData.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsFaceHousing extends BaseModel {
    private List<FaceHousing> data;

    public List<FaceHousing> getData() {
        return data;
    }

    public void setData(List<FaceHousing> data) {
        this.data = data;
    }

}
