/*
 * Exposes the building id, name and type through SelfHelpClazz, so the list code that handles
 * brands and goods classes can show buildings too.
 */
package merry.koreashopbuyer.model;

import merry.koreashopbuyer.imp.SelfHelpClazz;

/**
 * 自助分类(楼栋),getId 为楼栋id
 */
public class ClazzModel implements SelfHelpClazz {

    private String building_id;
    private String building_name;
    private String building_type;

    @Override
    public String getId() {
        return building_id;
    }

    @Override
    public String getName() {
        return building_name;
    }

    @Override
    public String getType() {
        return building_type;
    }
}
