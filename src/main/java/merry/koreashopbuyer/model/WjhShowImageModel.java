/*
 * Carries an audit flag, a reason and a list of photo models, each stored and returned unchanged.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhShowImageModel {

    private String no_pass_reason;
    private String is_audit;
    /**
     * Null until setPhotolist is called. The getter returns the same list object.
     */
    private ArrayList<WjhShowImagePhotoListModel> photolist;


    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public ArrayList<WjhShowImagePhotoListModel> getPhotolist() {
        return photolist;
    }

    public void setPhotolist(ArrayList<WjhShowImagePhotoListModel> photolist) {
        this.photolist = photolist;
    }
}
