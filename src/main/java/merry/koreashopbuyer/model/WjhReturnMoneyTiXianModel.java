/*
 * Holds one withdrawal application as six string fields with plain getters and setters.
 */
package merry.koreashopbuyer.model;

public class WjhReturnMoneyTiXianModel {
    /**
     * The reason text is not tied to is_audit in this class. It may be set or null whatever the
     * audit value is.
     */
    private String no_pass_reason;
    private String is_audit;
    /**
     * Two amount strings set separately. Neither is converted from the other, so a caller must
     * fill both to keep them in step.
     */
    private String take_amount_rmb;
    private String apply_memo;
    private String take_amount;
    /**
     * The time is stored as a plain string with no format enforced.
     */
    private String apply_time;

    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getApply_memo() {
        return apply_memo;
    }

    public void setApply_memo(String apply_memo) {
        this.apply_memo = apply_memo;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getTake_amount_rmb() {
        return take_amount_rmb;
    }

    public void setTake_amount_rmb(String take_amount_rmb) {
        this.take_amount_rmb = take_amount_rmb;
    }

    public String getTake_amount() {
        return take_amount;
    }

    public void setTake_amount(String take_amount) {
        this.take_amount = take_amount;
    }
}
