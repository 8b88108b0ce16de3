/*
 * Stores a list of CellVO beans on top of BaseModel; the outer object only keeps and returns that
 * list, and each CellVO holds five Strings and one int.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class ReCellVO extends BaseModel {

    /**
     * Null until set; getData returns this same reference, not a copy.
     */
    private List<CellVO> data;

    public List<CellVO> getData() {
        return data;
    }

    public void setData(List<CellVO> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so code outside ReCellVO needs an enclosing instance to
     * build one, as in outer.new CellVO().
     */
    public class CellVO
    {
        private String COMMUNITYID;
        private String BLOCKID;
        private String CELLNO;
        private String CELLNAME;
        private String CRETIME;
        /**
         * RID is the only int field, so it reads 0 until set.
         */
        private int RID;

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(String COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(String BLOCKID) {
            this.BLOCKID = BLOCKID;
        }

        public String getCELLNO() {
            return CELLNO;
        }

        public void setCELLNO(String CELLNO) {
            this.CELLNO = CELLNO;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String CELLNAME) {
            this.CELLNAME = CELLNAME;
        }

        public String getCRETIME() {
            return CRETIME;
        }

        public void setCRETIME(String CRETIME) {
            this.CRETIME = CRETIME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }
}
