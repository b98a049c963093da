/*
 * Mutable record of one team entry, every value a String with a plain getter and setter; nothing
 * is parsed, validated or derived, and unset fields read as null.
 */
package merry.koreashopbuyer.model.index;

public class TeamListInfo {

    private String teamId;//团队Id
    private String teamNo;//团队号
    private String teamImgUrl;//头像
    /**
     * orderCount and marginPaid are numeric text, so a caller must parse them before sorting or
     * summing and treat null or empty text as missing.
     */
    private String orderCount;//订单数量
    private String marginPaid;//保证金支付额
    /**
     * favorableRate is stored as received; no range or format, such as a percent sign, is enforced
     * here.
     */
    private String favorableRate;
    private String joinTime;//加入时间

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamNo() {
        return teamNo;
    }

    public void setTeamNo(String teamNo) {
        this.teamNo = teamNo;
    }

    public String getTeamImgUrl() {
        return teamImgUrl;
    }

    public void setTeamImgUrl(String teamImgUrl) {
        this.teamImgUrl = teamImgUrl;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getMarginPaid() {
        return marginPaid;
    }

    public void setMarginPaid(String marginPaid) {
        this.marginPaid = marginPaid;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }
}
