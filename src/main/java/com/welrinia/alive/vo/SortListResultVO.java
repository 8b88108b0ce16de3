/*
 * Wraps a list of NAME and RID pairs as data on top of the BaseModel fields, with plain
 * pass-through accessors.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;
import java.util.List;

public class SortListResultVO extends BaseModel implements Serializable{
    private List<SortList> data;

    public List<SortList> getData() {
        return data;
    }

    public void setData(List<SortList> data) {
        this.data = data;
    }


    /**
     * SortList is a non-static inner class, so each instance is bound to an enclosing
     * SortListResultVO, and its RID reads 0 until set.
     */
    public class SortList{
        private String NAME;
        private int RID;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

    }





}
