package com.quaratia.xfsc.app.bean;

/**
 * 签到明细的一条记录（points_signList 的 items）
 * points : 签到所得积分
 * createTime : 签到时间
 */
public class SignListBean {

	private String points;
	private String createTime;

	public String getPoints() {
		return points;
	}

	public String getCreateTime() {
		return createTime;
	}
}
