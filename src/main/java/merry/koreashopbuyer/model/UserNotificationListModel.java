/*
 * Pairs a notification title with the URL it points to; both are read-only strings.
 */
package merry.koreashopbuyer.model;

/**
 * 通知列表
 */
public class UserNotificationListModel {

    private String notice_title;
    private String notice_url;

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_url() {
        return notice_url;
    }
}
