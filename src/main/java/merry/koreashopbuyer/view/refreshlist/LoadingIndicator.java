package merry.koreashopbuyer.view.refreshlist;

/**
 * 定义具备等待加载功能的视图
 */

public interface LoadingIndicator {

    /**
     * 开始加载 旋转圆圈也开始
     */
    void startLoading();

    /**
     * 停止加载，圆圈停止旋转
     */
    void stopLoading();
}
