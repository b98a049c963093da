/*
 * Holds the detail record of one invited agent. It contains every field of the list model
 * WjhAgentApplyModel, and adds the real name, phone, review reason, certificate image, use flag
 * and region id. All fields are Strings with plain getters and setters, and the class is
 * Serializable so an instance can be handed on in serialized form.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

// 我邀请的代理商详情(一些不变的属性)
public class WjhAgentApplyDetailsModel implements Serializable{

    private String agent_id;//代理商id
    private String real_name;//代理商真实名字
    private String area_no;//区号
    private String mobile_tel;//电话
    private String region_name;//地区的名字
    /**
     * Stored as text. The setter accepts any value, and callers compare it as a string against the
     * listed codes.
     */
    private String agent_type;//代理的种类(1金牌代理 2代表 3普通代理)
    private String apply_time;//申请时间
    /**
     * This class does not map the code to a label or check it. The text is kept exactly as set,
     * and comparisons must use that same text.
     */
    private String audit_status;//代理商下单合格情况(audit_status-1 没审核 1 审核通过 2 有瑕疵)
    /**
     * Null until set. It is not cleared when audit_status changes, because the two setters are
     * independent.
     */
    private String no_pass_reason;//审核的理由
    private String transaction_cert;//图片
    /**
     * A flag kept as a String, so callers must compare its text. Null means it was never set.
     */
    private String is_use;//是否用过
    /**
     * Held alongside region_name. Both are set separately, so nothing here keeps the id and the
     * name consistent.
     */
    private String region_id;//地区的id

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getTransaction_cert() {
        return transaction_cert;
    }

    public void setTransaction_cert(String transaction_cert) {
        this.transaction_cert = transaction_cert;
    }

    /**
     * Returns the reason as stored, possibly null. A view should check audit_status and this value
     * separately.
     */
    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getAgent_type() {
        return agent_type;
    }

    public void setAgent_type(String agent_type) {
        this.agent_type = agent_type;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public String getArea_no() {
        return area_no;
    }

    public void setArea_no(String area_no) {
        this.area_no = area_no;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }
}
