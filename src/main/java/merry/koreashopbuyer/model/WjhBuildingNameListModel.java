/*
 * Pairs a building id with its name. Unlike most of these models it has setters, so a caller can
 * build entries itself as well as read them.
 */
package merry.koreashopbuyer.model;

/**
 * 楼栋名称
 */
public class WjhBuildingNameListModel {

    private String building_id;
    private String building_name;

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }
}
