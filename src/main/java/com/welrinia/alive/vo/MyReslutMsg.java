/*
 * Adds a Data payload of type ReslutMsg to BaseCarModel; ReslutMsg carries the total_spaces,
 * remai_spaces and parKey strings.
 */
package com.welrinia.alive.vo;

import java.io.Serializable;

public class MyReslutMsg  extends BaseCarModel implements Serializable {

	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing MyReslutMsg and
	 * is created with outer.new ReslutMsg(); serializing it also serializes that outer object.
	 */
	public class ReslutMsg implements Serializable {
		/**
		 * 车位总数
		 */
		private String total_spaces;

		/**
		 * 车位剩余数
		 */
		private String remai_spaces;

		private String parKey;

		public String getParKey() {
			return parKey;
		}

		public void setParKey(String parKey) {
			this.parKey = parKey;
		}

		public String getRemai_spaces() {
			return remai_spaces;
		}

		public void setRemai_spaces(String remai_spaces) {
			this.remai_spaces = remai_spaces;
		}

		public String getTotal_spaces() {
			return total_spaces;
		}

		public void setTotal_spaces(String total_spaces) {
			this.total_spaces = total_spaces;
		}
		
	}
	
    private ReslutMsg Data;

	public ReslutMsg getData() {
		return Data;
	}

	public void setData(ReslutMsg data) {
		Data = data;
	}
    
    
}
