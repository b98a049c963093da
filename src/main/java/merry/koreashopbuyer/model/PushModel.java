/*
 * Holds a push message's title and content plus a nested CustomContent. custom_content stays null
 * until something sets it, so check getCustom_content before reading its type.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * 个推透传消息
 */
public class PushModel {

    private String title;
    private String content;
    @InstanceModel
    private CustomContent custom_content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public CustomContent getCustom_content() {
        return custom_content;
    }

    /**
     * 透传消息的自定义内容：type 决定点击通知打开的页面，link_url 为网页地址，logid 为商品id
     */
    public static class CustomContent {

        private String type;
        private String link_url;
        private String logid;

        public String getType() {
            return type;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getLogid() {
            return logid;
        }
    }
}
