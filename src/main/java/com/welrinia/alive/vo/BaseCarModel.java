package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * 停车接口返回的公共部分（车位数据在子类的 Data 里）
 */
public class BaseCarModel implements Serializable {
}
