/*
 * Holds one article row as four read-only strings (id, title, publish time and visit count). The
 * count is text, so any arithmetic on it needs parsing first.
 */
package merry.koreashopbuyer.model;

/**
 * 文章列表
 */
public class UserArticleListModel {

    private String article_id;
    private String article_title;
    private String publish_time;
    private String visit_count;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getVisit_count() {
        return visit_count;
    }
}
