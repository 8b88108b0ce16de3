/*
 * Holds the device name, product key and secret for the MQTT connection; both topic strings are
 * built from productKey and deviceName when the class loads, so reassigning those fields later
 * leaves the topics unchanged.
 */
package com.welrinia.alive.util;

/**
 * product config
 */

public class DemoConfig {

    // --------------------------------------- 连接aliyun.Mqtt的三元组  ----------------------------------------------

    public static String deviceName = "YOUR_DEVICE_NAME";
    public static String productKey = "YOUR_PRODUCT_KEY";
    public static String deviceSecret= "YOUR_DEVICE_SECRET";
    public static String subTopic="/"+productKey+"/"+deviceName+"/get";
    public static String pubTopic="/"+productKey+"/"+deviceName+"/update";
}
