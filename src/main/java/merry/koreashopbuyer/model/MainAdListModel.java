/*
 * Supplies img_url as the default image, so the pager interface shows this ad's URL.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;

/**
 * 首页广告
 */
public class MainAdListModel implements HHImageViewPagerImp {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    @Override
    public String getDefaultImage() {
        return img_url;
    }
}
