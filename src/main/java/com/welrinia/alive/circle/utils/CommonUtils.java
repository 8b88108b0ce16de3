package com.welrinia.alive.circle.utils;

/**
 * 公共对话框和图片工具
 */
public class CommonUtils {
}
