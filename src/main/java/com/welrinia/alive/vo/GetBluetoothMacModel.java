/*
 * Response model whose only own field, map, carries the bound Bluetooth address.
 */
package com.welrinia.alive.vo;

/**
 * 查询绑定的蓝牙地址：map.BLUETOOTHMAC
 */
public class GetBluetoothMacModel extends BaseModel {

	private InfoMap map;

	public InfoMap getMap() {
		return map;
	}
}
