/*
 * Holds one designer entry: photo, name, id, follow flag and hchat_code. Two pairs of accessors
 * are aliases. getMsg_no/setMsg_no read and write hchat_code, and getReal_name/setReal_name read
 * and write designer_name. Either name can fill the model, and a later set through either alias
 * overwrites the other.
 */
package merry.koreashopbuyer.model;

public class WjhDesignerModel {
    private String personal_photo;
    private String designer_name;
    private String designer_id;
    private String is_follow;
    private String hchat_code;

    public String getHchat_code() {
        return hchat_code;
    }

    public void setHchat_code(String hchat_code) {
        this.hchat_code = hchat_code;
    }

    public String getDesigner_name() {  return designer_name;   }

    public void setDesigner_name(String designer_name) {    this.designer_name = designer_name; }

    /**
     * This is an alias: it returns hchat_code, the same value as getHchat_code.
     */
    public String getMsg_no() { return hchat_code; }

    public void setMsg_no(String hchat_code) {
        this.hchat_code = hchat_code;
    }

    /**
     * This is an alias for designer_name. If both setDesigner_name and setReal_name are called,
     * the last call wins.
     */
    public String getReal_name() {
        return designer_name;
    }

    public void setReal_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public String getPersonal_photo() { return personal_photo;  }

    public void setPersonal_photo(String personal_photo) {
        this.personal_photo = personal_photo;
    }

    public String getDesigner_id() {    return designer_id; }

    public void setDesigner_id(String designer_id) {    this.designer_id = designer_id; }

    public String getIs_follow() {  return is_follow;   }

    public void setIs_follow(String is_follow) {    this.is_follow = is_follow; }
}
