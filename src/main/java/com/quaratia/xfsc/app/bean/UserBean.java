/*
 * Holds the signed-in user: ids, names, password, contact details, logo, invite code and three
 * binding flags, all as text. Unlike most beans, each field has both a getter and a setter, so one
 * object can be read from a reply, changed field by field and then kept again.
 */
package com.quaratia.xfsc.app.bean;

/**
 * The signed-in user, as the server sends it (login, reg, user_save, user_changePwd ...) and as
 * SharedPreferencesUtil keeps it. The isBinding* values are "1" when that account is bound.
 */
public class UserBean {

	/**
	 * uid is text, not an int, so compare it with equals rather than ==.
	 */
	private String uid;
	private String userName;
	/**
	 * loginName and userName are separate fields, so changing one leaves the other as it was.
	 */
	private String loginName;
	private String password;
	private String cellPhone;
	private String logo;
	private String email;
	private String u;
	private String inviteCode;
	/**
	 * The three binding flags are text, not booleans, so test them with "1".equals(value), which
	 * also treats null as not bound.
	 */
	private String isBindingWeibo;
	private String isBindingWechat;
	private String isBindingQQ;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getIsBindingWeibo() {
		return isBindingWeibo;
	}

	public void setIsBindingWeibo(String isBindingWeibo) {
		this.isBindingWeibo = isBindingWeibo;
	}

	public String getIsBindingWechat() {
		return isBindingWechat;
	}

	public void setIsBindingWechat(String isBindingWechat) {
		this.isBindingWechat = isBindingWechat;
	}

	public String getIsBindingQQ() {
		return isBindingQQ;
	}

	public void setIsBindingQQ(String isBindingQQ) {
		this.isBindingQQ = isBindingQQ;
	}
}
