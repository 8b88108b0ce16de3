/*
 * Shared response fields code and msg, with msg also settable; subclasses add their own data
 * fields.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 为 "101" 表示成功
 */
public class BaseModel implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
