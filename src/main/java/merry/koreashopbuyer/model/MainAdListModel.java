package merry.koreashopbuyer.model;

/**
 * 首页广告
 */
public class MainAdListModel {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
