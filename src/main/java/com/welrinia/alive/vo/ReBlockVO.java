/*
 * Building list returned by the block query. Each BlockVO carries an int RID together with the
 * block's name and number as strings, and CELLREQD is compared as a string.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 楼栋列表（getBlock.do 的应答）
 */
public class ReBlockVO extends BaseModel {
    private List<BlockVO> data;

    public List<BlockVO> getData() {
        return data;
    }

    public class BlockVO {
        private int RID;
        private String BLOCKNAME;
        private String BLOCKNO;
        /** "T"：楼栋下分单元 */
        private String CELLREQD;

        public int getRID() {
            return RID;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getCELLREQD() {
            return CELLREQD;
        }
    }
}
