/*
 * Feedback history: each FeedBack holds its remark text and creation date as strings, with no
 * setters, so only deserialization fills them.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 我的意见反馈
 */
public class RsFeedBackVO extends BaseModel {

    private List<FeedBack> data;

    public List<FeedBack> getData() {
        return data;
    }

    public class FeedBack {

        private String REMARK;
        private String CREDATE;

        public String getREMARK() {
            return REMARK;
        }

        public String getCREDATE() {
            return CREDATE;
        }
    }
}
