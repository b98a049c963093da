/*
 * Names one region with its id and the count of its child regions. getRegion_id and getRegionID
 * both return region_id, so either name reads the same value.
 */
package merry.koreashopbuyer.model;

/**
 * 地区
 */
public class WJHRegionModel {

    private String region_id;
    private String region_name;
    private String child_count;

    public String getRegion_id() {
        return region_id;
    }

    public String getChild_count() {
        return child_count;
    }

    public String getRegionID() {
        return region_id;
    }

    public String getRegionName() {
        return region_name;
    }
}
