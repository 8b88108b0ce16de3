/*
 * Response to a face enrollment; rid is the only field this model adds to BaseModel.
 */
package com.welrinia.alive.vo;

/**
 * 人脸录入结果：rid 为新人脸记录的 RID
 */
public class MemberInfoModel extends BaseModel {

    private String rid;

    public String getRid() {
        return rid;
    }
}
