/*
 * Item contract for a shared choose popup: a selection flag string, a name, an id and a child
 * count.
 */
package merry.koreashopbuyer.imp;

/**
 * 公用的popupwindow实现类
 */
public interface CommonChooseImp {

    String getIsChoosed();

    void setIsChoosed(String isChoosed);

    String getChooseName();

    String getChooseId();

    String getChildCount();

}
