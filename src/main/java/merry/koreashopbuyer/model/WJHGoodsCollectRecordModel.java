/*
 * Holds just a collected goods title, and is Serializable so the record can be passed in
 * serialized form.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 商品静默转存
 */
public class WJHGoodsCollectRecordModel implements Serializable {
    private String collect_title;//商品标题

    public String getCollect_title() {
        return collect_title;
    }

    public void setCollect_title(String collect_title) {
        this.collect_title = collect_title;
    }
}
