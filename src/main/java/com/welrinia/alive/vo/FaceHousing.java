/*
 * Holds the community, block, cell and unit names and ids of one house whose face-service fee can
 * be paid. It has no setters or constructor, so its private fields can only be filled by
 * reflection or Java deserialization.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * 可缴人脸服务费的房屋（appwxPay 接口，字段为驼峰命名）
 */
public class FaceHousing implements Serializable {

    private String communityName;
    private String blockName;
    private String unitNo;
    private String communityId;
    private String blockId;
    private String cellId;
    private String unitId;

    public String getCommunityName() {
        return communityName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getCellId() {
        return cellId;
    }

    public String getUnitId() {
        return unitId;
    }
}
