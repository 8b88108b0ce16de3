/*
 * Stores a list of CommunityVO beans on top of BaseModel, each holding a name String and an int
 * RID.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class ReCommunityVO extends BaseModel {

    /**
     * This field is package-private and has no default, so it is null until set, and classes in
     * this package can assign it directly.
     */
    List<CommunityVO> data;

    public List<CommunityVO> getData() {
        return data;
    }

    public void setData(List<CommunityVO> data) {
        this.data = data;
    }

    public class CommunityVO {
        private String COMMUNITYNAME;
        private int RID;

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String COMMUNITYNAME) {
            this.COMMUNITYNAME = COMMUNITYNAME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }

}
