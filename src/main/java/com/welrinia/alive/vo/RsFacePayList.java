/*
 * Lists a community's face-service fee items. price is a string, so any arithmetic on it needs
 * parsing first, and id is likewise kept as a string.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 小区的人脸服务收费项目列表
 */
public class RsFacePayList extends BaseModel {

    private List<FacePay> data;

    public List<FacePay> getData() {
        return data;
    }

    /**
     * 收费项目：id 作为 rateId 提交
     */
    public class FacePay {
        private String id;
        private String name;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
