/*
 * Wraps a list of BluetoothDev in a BaseModel subclass; getData returns whatever setData stored,
 * or null before that.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsBluetoothDev extends BaseModel {
    private List<BluetoothDev> data;

    public List<BluetoothDev> getData() {
        return data;
    }

    public void setData(List<BluetoothDev> data) {
        this.data = data;
    }
}
