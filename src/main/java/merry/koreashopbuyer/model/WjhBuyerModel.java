/*
 * Describes a buyer: message number, photo, real name and a chat handle. Only is_follow can change
 * afterwards: following or unfollowing is recorded through setIs_follow, while every other field
 * stays as received.
 */
package merry.koreashopbuyer.model;

/**
 * 买手列表;is_follow 由关注关系接口回填
 */
public class WjhBuyerModel {

    private String msg_no;
    private String user_photo;
    private String real_name;
    private String huachat;
    private String is_follow;

    public String getMsg_no() {
        return msg_no;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getHuachat() {
        return huachat;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }
}
