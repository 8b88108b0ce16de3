/*
 * Community notice response; its data list holds Msg items.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 小区通知
 */
public class RsMsg extends BaseModel {

    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
