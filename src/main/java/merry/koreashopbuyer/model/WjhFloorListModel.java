/*
 * Holds a layer name and id as strings. It has the same fields as WjhLayerListModel but is a
 * separate type, so the two are not interchangeable.
 */
package merry.koreashopbuyer.model;

public class WjhFloorListModel {
    private String layer_name;
    private String layer_id;

    public String getLayer_name() { return layer_name;     }

    public void setLayer_name(String layer_name) {  this.layer_name = layer_name;   }

    public String getLayer_id() {   return layer_id;    }

    public void setLayer_id(String layer_id) {  this.layer_id = layer_id;   }
}
