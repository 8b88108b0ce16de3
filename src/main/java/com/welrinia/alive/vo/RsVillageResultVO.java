/*
 * Wraps the list of VillageResultVO entries as data on top of the BaseModel fields, and the list
 * reference is stored and returned unchanged.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 可见小区
 */
public class RsVillageResultVO extends BaseModel implements Serializable{
    private List<VillageResultVO> data;

    public List<VillageResultVO> getData() {
        return data;
    }

    public void setData(List<VillageResultVO> data) {
        this.data = data;
    }



}
