package com.welrinia.alive.vo;

/**
 * 蓝牙客户端线程（BluetoothSetActivity 保留的字段类型，连接由 util.bt.BtClient 完成）
 */
public class ClientThread {
}
