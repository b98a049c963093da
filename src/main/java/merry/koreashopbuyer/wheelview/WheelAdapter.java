/*
 * Supplies a wheel's entries by index, their count, and the length of the longest entry.
 */
package merry.koreashopbuyer.wheelview;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength(); //返回最长的内容的长度
}
