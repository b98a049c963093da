/*
 * Exposes goods class fields through SelfHelpClazz; getGoods_class_id and getGoods_class_name
 * return the same values as getId and getName. The class and its String fields are serializable,
 * so whole lists can go into an Intent.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;
import merry.koreashopbuyer.imp.SelfHelpClazz;

/**
 * 商品分类列表项;Serializable,三级分类列表经 Intent 传递
 */
public class MainClassListModel implements SelfHelpClazz, Serializable {

    private String goods_class_id;
    private String goods_class_name;
    private String goods_class_type;

    public String getGoods_class_id() {
        return goods_class_id;
    }

    public String getGoods_class_name() {
        return goods_class_name;
    }

    @Override
    public String getId() {
        return goods_class_id;
    }

    @Override
    public String getName() {
        return goods_class_name;
    }

    @Override
    public String getType() {
        return goods_class_type;
    }
}
