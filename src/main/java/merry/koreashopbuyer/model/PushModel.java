package merry.koreashopbuyer.model;

/**
 * 个推透传消息
 */
public class PushModel {

    private String title;
    private String content;
    private String custom_content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustom_content() {
        return custom_content;
    }
}
