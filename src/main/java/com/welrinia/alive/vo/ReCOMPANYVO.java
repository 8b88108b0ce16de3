/*
 * Extends BaseModel with a data list of COMPANYVO entries, each holding an int RID and two name
 * strings.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class ReCOMPANYVO  extends BaseModel {

	/**
	 * A non-static inner class: each instance needs an enclosing ReCOMPANYVO and is created with
	 * outer.new COMPANYVO().
	 */
	public class COMPANYVO {
		private int RID;
		private String COMPANYNAME;
		private String COMMUNITYNAME;

		public String getCOMPANYNAME() {
			return COMPANYNAME;
		}
		public String getCOMMUNITYNAME() {
			return COMMUNITYNAME;
		}
		public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
			COMMUNITYNAME = cOMMUNITYNAME;
		}

		public void setCOMPANYNAME(String cOMPANYNAME) {
			COMPANYNAME = cOMPANYNAME;
		}
		public int getRID() {
			return RID;
		}
		public void setRID(int rID) {
			RID = rID;
		}
		
		
	}
	
    /**
     * Package-private; the getter and setter hand over this same list object rather than a copy.
     */
    List<COMPANYVO> data;

	public List<COMPANYVO> getData() {
		return data;
	}

	public void setData(List<COMPANYVO> data) {
		this.data = data;
	}
	
	
}
