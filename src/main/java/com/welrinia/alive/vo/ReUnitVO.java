/*
 * Stores a list of UnitVO beans on top of BaseModel; each row mixes String, int and double values
 * behind plain getters and setters.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class ReUnitVO extends BaseModel {
    /**
     * Null until setData is called; getData hands back this same list.
     */
    private List<UnitVO> data;

    public List<UnitVO> getData() {
        return data;
    }

    public void setData(List<UnitVO> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so building one outside ReUnitVO needs an enclosing
     * instance.
     */
    public class UnitVO
    {

        private String STATE;
        /**
         * COMMUNITYID is an int here, while ReCellVO.CellVO keeps it as a String; it reads 0 until
         * set.
         */
        private int COMMUNITYID;
        /**
         * UNITAREA is a double that reads 0.0 until set, whereas RsHousing.Housing keeps UNITAREA
         * as a String.
         */
        private double UNITAREA;
        private String UNITNO;
        private String UNITTYPE;
        private int RID;

        public String getSTATE() {
            return STATE;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public double getUNITAREA() {
            return UNITAREA;
        }

        public void setUNITAREA(double UNITAREA) {
            this.UNITAREA = UNITAREA;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String UNITNO) {
            this.UNITNO = UNITNO;
        }

        public String getUNITTYPE() {
            return UNITTYPE;
        }

        public void setUNITTYPE(String UNITTYPE) {
            this.UNITTYPE = UNITTYPE;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }
}
