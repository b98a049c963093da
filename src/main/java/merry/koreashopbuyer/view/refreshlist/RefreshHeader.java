package merry.koreashopbuyer.view.refreshlist;

/**
 * 定义下拉刷新视图所具备的功能
 */

public interface RefreshHeader {

    /**
     * 回到初始状态
     */
    void resetToPull();

    /**
     * 下拉到状态可释放刷新的状态
     */
    void showReleaseState();

    /**
     * 显示刷新中
     */
    void showRefreshing();

    /**
     * 刷新完成
     */
    void showRefreshDone();

    /**
     * 设置刷新view控件高度
     *
     * @param newHeight
     */
    void setHeaderHeight(int newHeight);
}
