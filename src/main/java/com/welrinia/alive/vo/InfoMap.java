/*
 * Wraps a single BLUETOOTHMAC string with a getter and setter and does not check its format.
 */
package com.welrinia.alive.vo;

public class InfoMap {
	private String BLUETOOTHMAC;

	public String getBLUETOOTHMAC() {
		return BLUETOOTHMAC;
	}

	public void setBLUETOOTHMAC(String bluetoothmac) {
		BLUETOOTHMAC = bluetoothmac;
	}
}
