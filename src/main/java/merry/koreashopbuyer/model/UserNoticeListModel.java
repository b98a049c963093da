/*
 * Holds one message in a notice list: type, title, content, time, a link URL and two ids. Every
 * value is a string, so type is compared as text, and a missing key leaves its getter returning
 * null.
 */
package merry.koreashopbuyer.model;

/**
 * 消息列表
 */
public class UserNoticeListModel {

    private String type;
    private String title;
    private String content;
    private String add_time;
    private String link_url;
    private String logo_id;
    private String system_id;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getLogo_id() {
        return logo_id;
    }

    public String getSystem_id() {
        return system_id;
    }
}
