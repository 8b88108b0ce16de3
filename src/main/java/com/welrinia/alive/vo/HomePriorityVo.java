package com.welrinia.alive.vo;

/**
 * 首页推荐商户（首页只声明了这个类型的字段）
 */
public class HomePriorityVo extends BaseModel {
}
