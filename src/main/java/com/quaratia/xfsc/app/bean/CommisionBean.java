/*
 * Carries seven commission amounts as strings, one per key in the sample above, each with its own
 * get/set pair. Nothing relates them: no total is derived from the others. A field left unset
 * stays null rather than "0.00", so readers must handle null as well as the sample's zero text.
 */
package com.quaratia.xfsc.app.bean;

public class CommisionBean {

    /**
     * availableCommision : 0.00
     * unAuditCommision : 0.00
     * payCommision : 0.00
     * InvalidCommision : 0.00
     * finishCommision : 0.00
     * totalCommision : 0.00
     * unPayCommision : 0.00
     */

    private String availableCommision;
    private String unAuditCommision;
    private String payCommision;
    /**
     * Keeps the capitalised spelling of the sample key InvalidCommision, while its accessors read
     * getInvalidCommision and setInvalidCommision. Matching by field name therefore depends on
     * that exact case.
     */
    private String InvalidCommision;
    private String finishCommision;
    private String totalCommision;
    private String unPayCommision;

    public String getUnPayCommision() {
        return unPayCommision;
    }

    public void setUnPayCommision(String unPayCommision) {
        this.unPayCommision = unPayCommision;
    }

    public String getTotalCommision() {
        return totalCommision;
    }

    public void setTotalCommision(String totalCommision) {
        this.totalCommision = totalCommision;
    }

    public String getFinishCommision() {
        return finishCommision;
    }

    public void setFinishCommision(String finishCommision) {
        this.finishCommision = finishCommision;
    }

    public String getInvalidCommision() {
        return InvalidCommision;
    }

    public void setInvalidCommision(String InvalidCommision) {
        // The parameter shares the field's name, so this. is needed to assign the field instead of
        // the parameter.
        this.InvalidCommision = InvalidCommision;
    }

    public String getAvailableCommision() {
        return availableCommision;
    }

    public void setAvailableCommision(String availableCommision) {
        this.availableCommision = availableCommision;
    }

    public String getUnAuditCommision() {
        return unAuditCommision;
    }

    public void setUnAuditCommision(String unAuditCommision) {
        this.unAuditCommision = unAuditCommision;
    }

    public String getPayCommision() {
        return payCommision;
    }

    public void setPayCommision(String payCommision) {
        this.payCommision = payCommision;
    }
}
