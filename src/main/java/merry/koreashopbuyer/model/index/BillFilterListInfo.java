/*
 * Plain holder for four separate lists of option entries, each entry a typeId and value string
 * pair held by the nested OptsBean. It does no parsing: other code fills the lists through the
 * setters and reads them back through the getters.
 */
package merry.koreashopbuyer.model.index;

import java.util.ArrayList;

public class BillFilterListInfo {

    /**
     * None of the four lists is created by the class, so each getter returns null until its setter
     * is called, and callers must null-check before iterating.
     */
    private ArrayList<OptsBean> rechargeOpts;
    private ArrayList<OptsBean> iviOpts;
    private ArrayList<OptsBean> typeOpts;
    private ArrayList<OptsBean> otherOpts;

    public ArrayList<OptsBean> getRechargeOpts() {
        return rechargeOpts;
    }

    public void setRechargeOpts(ArrayList<OptsBean> rechargeOpts) {
        this.rechargeOpts = rechargeOpts;
    }

    public ArrayList<OptsBean> getIviOpts() {
        return iviOpts;
    }

    public void setIviOpts(ArrayList<OptsBean> iviOpts) {
        this.iviOpts = iviOpts;
    }

    public ArrayList<OptsBean> getTypeOpts() {
        return typeOpts;
    }

    public void setTypeOpts(ArrayList<OptsBean> typeOpts) {
        this.typeOpts = typeOpts;
    }

    public ArrayList<OptsBean> getOtherOpts() {
        return otherOpts;
    }

    public void setOtherOpts(ArrayList<OptsBean> otherOpts) {
        this.otherOpts = otherOpts;
    }

    public static class OptsBean {
        private String typeId;
        private String value;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
