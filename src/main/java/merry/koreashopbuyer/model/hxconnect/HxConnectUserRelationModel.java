/*
 * Carries one user's login name and whether the current user follows them.
 */
package merry.koreashopbuyer.model.hxconnect;

/**
 * 华信用户关注关系
 */
public class HxConnectUserRelationModel {

    private String login_name;
    private String is_follow;

    public String getLogin_name() {
        return login_name;
    }

    public String getIs_follow() {
        return is_follow;
    }
}
