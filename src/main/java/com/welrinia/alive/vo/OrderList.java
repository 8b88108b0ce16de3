package com.welrinia.alive.vo;

import java.io.Serializable;

/**
 * 我的订单中的一条订单（订单详情界面的 model；界面尚未读取其内容）
 */
public class OrderList implements Serializable {
}
