package com.albetia.hhbaseutils.view.swipe;

/**
 * 创建条目的侧滑菜单
 */
public interface SwipeMenuCreator {
    /**
     * 给条目添加菜单项
     *
     * @param menu     菜单
     * @param position 条目的数据位置
     * @return true：这个条目有侧滑菜单
     */
    boolean create(SwipeMenu menu, int position);
}
