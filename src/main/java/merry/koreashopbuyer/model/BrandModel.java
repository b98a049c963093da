/*
 * Maps the brand fields onto SelfHelpClazz, so code written against that interface handles brands
 * like buildings and goods classes. getBrand_id and getId return the same field.
 */
package merry.koreashopbuyer.model;

import merry.koreashopbuyer.imp.SelfHelpClazz;

/**
 * 自助品牌
 */
public class BrandModel implements SelfHelpClazz {

    private String brand_id;
    private String brand_name;
    private String brand_type;

    public String getBrand_id() {
        return brand_id;
    }

    @Override
    public String getId() {
        return brand_id;
    }

    @Override
    public String getName() {
        return brand_name;
    }

    @Override
    public String getType() {
        return brand_type;
    }
}
