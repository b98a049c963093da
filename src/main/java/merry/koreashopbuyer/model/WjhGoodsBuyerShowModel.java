/*
 * Holds one buyer-show post: poster photo, name, time and a list of photo entries. getPhotolist
 * hands back the list object held here, so changes a caller makes to it show up in this model too.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

/**
 * 买家秀
 */
public class WjhGoodsBuyerShowModel {

    private String user_photo;
    private String user_name;
    private String add_time;
    private ArrayList<WjhGoodsBuyerShowPhotoListModel> photolist;

    public String getUser_photo() {
        return user_photo;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public ArrayList<WjhGoodsBuyerShowPhotoListModel> getPhotolist() {
        return photolist;
    }
}
