/*
 * Mutable holder for a product's title, subtitle and detail text; the title can only be set, while
 * subtitle and detail have both getters and setters.
 */
package com.zenvirix.ddm.model;

/**
 * 商品详情准备类
 */
public class ProductInfo {
    private String title;
    private String subtitle;
    private String detail;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
