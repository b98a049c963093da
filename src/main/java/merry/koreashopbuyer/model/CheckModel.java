/*
 * Holds an audit record's deal message, already-dealt flag and audit flag, all as strings, with
 * plain getters and setters.
 */
package merry.koreashopbuyer.model;

public class CheckModel {

    /**
     * 审核通过，如果审核失败则该信息为审核失败的原因说明
     */
    private String deal_message;
    /**
     * Kept as a string flag, with no allowed values checked here.
     */
    private String already_deal_audit;
    private String is_audit;

    public String getDeal_message() {
        return deal_message;
    }

    public void setDeal_message(String deal_message) {
        this.deal_message = deal_message;
    }

    public String getAlready_deal_audit() {
        return already_deal_audit;
    }

    public void setAlready_deal_audit(String already_deal_audit) {
        this.already_deal_audit = already_deal_audit;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }
}
