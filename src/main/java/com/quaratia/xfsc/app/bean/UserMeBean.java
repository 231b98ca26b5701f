/*
 * Holds a user's profile and account figures: logo, ids, names, rights flags, scales, member
 * counts, points, balance and sales. Each is a String behind a plain get/set pair. Nothing is
 * parsed or validated, so a field absent from the data stays null, and numeric-looking values keep
 * any text around them. Unlike ShopBean and PayDetailBean, it does not implement Serializable, so
 * writing it with ObjectOutputStream throws NotSerializableException.
 */
package com.quaratia.xfsc.app.bean;

public class UserMeBean {
    /**
     * uid : 98
     * firstMemberNum : 600个
     * userRights : 0
     * sellerRights : 2
     * tidianScale : 0
     * isSeller : 1
     * memberNum : 2个
     * totalPoints : 0
     * pointsScale : 0
     * secondMemberNum : 545个
     * sellerSale : 255
     * fuDou : 0
     * thirdMemberNum : 875个
     * amount : 0.00
     * recommendStr : 0
     * userBalance : 1+
     * userSale : 善始善终
     */

    private String logo;
    private String uid;
    /**
     * Member counts carry a suffix, as in the sample "600个", so Integer.parseInt on them throws
     * NumberFormatException unless the suffix is removed first.
     */
    private String firstMemberNum;
    private String userRights;
    private String sellerRights;
    private String tidianScale;

    /**
     * Kept as a string, so a check against the sample value must be "1".equals(isSeller) rather
     * than a numeric or boolean test. A null value fails that check without throwing.
     */
    private String isSeller;

    private String memberNum;
    private String totalPoints;
    private String pointsScale;
    private String secondMemberNum;
    /**
     * The sellerSale sample "255" is digits only, while the userSale sample is plain words, so the
     * two sales fields cannot be handled alike.
     */
    private String sellerSale;

    private String userName;
    private String fuDou;
    private String thirdMemberNum;
    /**
     * Money arrives as two-decimal text such as "0.00". new BigDecimal(amount) parses it exactly,
     * where a float would round.
     */
    private String amount;
    private String recommendStr;
    private String loginName;
    /**
     * The sample value "1+" is not a plain number, so this field cannot be assumed to parse.
     */
    private String userBalance;
    private String userSale;

    public String getFuDou() {
        return fuDou;
    }

    public void setFuDou(String fuDou) {
        this.fuDou = fuDou;
    }

    public String getUserSale() {
        return userSale;
    }

    public void setUserSale(String userSale) {
        this.userSale = userSale;
    }

    public String getSellerSale() {
        return sellerSale;
    }

    public void setSellerSale(String sellerSale) {
        this.sellerSale = sellerSale;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getPointsScale() {
        return pointsScale;
    }

    public void setPointsScale(String pointsScale) {
        this.pointsScale = pointsScale;
    }

    public String getIsSeller() {
        return isSeller;
    }

    public void setIsSeller(String isSeller) {
        this.isSeller = isSeller;
    }

    public String getTidianScale() {
        return tidianScale;
    }

    public void setTidianScale(String tidianScale) {
        this.tidianScale = tidianScale;
    }

    public String getUserRights() {
        return userRights;
    }

    public void setUserRights(String userRights) {
        this.userRights = userRights;
    }

    public String getSellerRights() {
        return sellerRights;
    }

    public void setSellerRights(String sellerRights) {
        this.sellerRights = sellerRights;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThirdMemberNum() {
        return thirdMemberNum;
    }

    public void setThirdMemberNum(String thirdMemberNum) {
        this.thirdMemberNum = thirdMemberNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstMemberNum() {
        return firstMemberNum;
    }

    public void setFirstMemberNum(String firstMemberNum) {
        this.firstMemberNum = firstMemberNum;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getRecommendStr() {
        return recommendStr;
    }

    public void setRecommendStr(String recommendStr) {
        this.recommendStr = recommendStr;
    }

    public String getSecondMemberNum() {
        return secondMemberNum;
    }

    public void setSecondMemberNum(String secondMemberNum) {
        this.secondMemberNum = secondMemberNum;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
