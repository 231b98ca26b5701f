/*
 * Read-only promotion form data; type decides which of the amount fields apply.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A promotion being edited (promotion_editPromotion data.obj). type "1" discount, "2" spend and
 * save; isAllDay 0 means all day.
 */
public class EditPromotionBean {

    private String type;
    /**
     * Used when type is "1". fullPrice and minusPrice apply when type is "2", e.g. spend 100, save
     * 10.
     */
    private String discountPercent;
    private String fullPrice;
    private String minusPrice;
    /**
     * startDate and endDate bound the days; startTime and endTime matter only when isAllDay is not
     * 0.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * An int, so a missing key reads 0, which means all day.
     */
    private int isAllDay;

    public String getType() {
        return type;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public String getMinusPrice() {
        return minusPrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsAllDay() {
        return isAllDay;
    }
}
