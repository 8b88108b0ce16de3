/*
 * The user's repair requests: each Trouble holds a numeric RID, a description, its state, a
 * creation date, and the SCORE and EVALUATE texts of its rating.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 我的报修
 */
public class RsTrouble extends BaseModel {

    private List<Trouble> data;

    public List<Trouble> getData() {
        return data;
    }

    public class Trouble {

        private int RID;
        private String REMARK;
        /** N 待处理，W 已完成，E 已评价 */
        private String STATE;
        private String CREDATE;
        /**
         * SCORE is kept as a string, as is EVALUATE; parse it before comparing it as a number.
         */
        private String SCORE;
        private String EVALUATE;

        public int getRID() {
            return RID;
        }

        public String getREMARK() {
            return REMARK;
        }

        public String getSTATE() {
            return STATE;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public String getSCORE() {
            return SCORE;
        }

        public String getEVALUATE() {
            return EVALUATE;
        }
    }
}
