/*
 * Single-method callback that hands a finished load's result back as an untyped Object.
 */
package merry.koreashopbuyer.view.refreshlist;

/**
 * 数据加载完成的回调
 */
public interface DataCallback {

    void callBack(Object data);
}
