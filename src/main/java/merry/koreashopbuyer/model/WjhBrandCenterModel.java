/*
 * Bundles three separate lists: buildings, layers and merchants. Nothing in this model links a
 * merchant to a building or a layer. Getters return the list reference itself, so a caller that
 * changes a returned list also changes this model.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhBrandCenterModel {
    private ArrayList<WjhBuildingNameListModel> buildinglist;
    private ArrayList<WjhLayerListModel> layerlist;
    private ArrayList<WjhBrandMerchantListModel> merchantlist;

    public ArrayList<WjhBrandMerchantListModel> getMerchantlist() {
        return merchantlist;
    }

    /**
     * Setters keep the reference they are given, and null is stored as is.
     */
    public void setMerchantlist(ArrayList<WjhBrandMerchantListModel> merchantlist) {
        this.merchantlist = merchantlist;
    }

    public ArrayList<WjhBuildingNameListModel> getBuildinglist() {
        return buildinglist;
    }

    public void setBuildinglist(ArrayList<WjhBuildingNameListModel> buildinglist) {
        this.buildinglist = buildinglist;
    }

    public ArrayList<WjhLayerListModel> getLayerlist() {
        return layerlist;
    }

    public void setLayerlist(ArrayList<WjhLayerListModel> layerlist) {
        this.layerlist = layerlist;
    }
}
