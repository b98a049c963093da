/*
 * Holds one row of the invited-agent list: id, region name, area code, agent type, apply time and
 * audit status, all as Strings with plain accessors. Its field names match those in
 * WjhAgentApplyDetailsModel, but the two classes are unrelated types. Turning one into the other
 * therefore means copying values field by field.
 */
package merry.koreashopbuyer.model;

// 我邀请代理商的model
public class WjhAgentApplyModel {
    private String agent_id;//代理商id
    private String region_name;//地区的名字
    private String agent_type;//代理的种类(1金牌代理 2代表 3普通代理)
    private String apply_time;//申请时间
    /**
     * The code is stored as text and not checked. A row whose status was never set returns null
     * from getAudit_status.
     */
    private String audit_status;//代理商下单合格情况(audit_status-1 没审核 1 审核通过 2 有瑕疵)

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

    public String getArea_no() {
        return area_no;
    }

    public void setArea_no(String area_no) {
        this.area_no = area_no;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    /**
     * Declared after the accessors, but it is still an ordinary field, read by getArea_no and
     * written by setArea_no.
     */
    private String area_no;//区号
}
