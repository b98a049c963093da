/*
 * Holds a top category tab of the HuaChat preferred screen, with a name and a selected state.
 */
package merry.koreashopbuyer.model.index;

/**
 * 华聊优选顶部分类
 */
public class HcSelectList {

    private String name;
    private boolean select;

    public HcSelectList(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Selection is the only mutable state, so one list of tabs can be re-marked in place when the
     * user switches tabs.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
