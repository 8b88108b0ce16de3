/*
 * The user's vehicle list: each StallApplyVO is one car with its plate, creation date, memo,
 * monthly-card STATE and lock state.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 我的车辆列表
 */
public class RsStallApplyVO extends BaseModel {
	private List<StallApplyVO> data;

	public List<StallApplyVO> getData() {
		return data;
	}

	/**
	 * STATE: A 未申请月卡, B 月卡审核中, P 月卡, C 月卡已注销; LOCKSTATE: T 已锁车
	 */
	public class StallApplyVO {
		/**
		 * RID is a string here, unlike the int RID of the block and repair models.
		 */
		private String RID;
		private String CARNO;
		private String CREDATE;
		private String MEMO;
		private String STATE;
		private String LOCKSTATE;

		public String getRID() {
			return RID;
		}

		public String getCARNO() {
			return CARNO;
		}

		public String getCREDATE() {
			return CREDATE;
		}

		public String getMEMO() {
			return MEMO;
		}

		public String getSTATE() {
			return STATE;
		}

		public String getLOCKSTATE() {
			return LOCKSTATE;
		}
	}
}
