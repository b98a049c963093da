/*
 * Handler that holds its page only through a WeakReference, so pending messages do not keep the
 * page alive; messages that arrive after the page has been collected are dropped.
 */
package com.albetia.hhbaseutils.model;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用页面的Handler，页面被回收后不再处理消息
 *
 * @param <T> 页面类型
 */
public abstract class HHWeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public HHWeakHandler(T page) {
        reference = new WeakReference<>(page);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only garbage collection stops delivery; a page that is still referenced anywhere keeps
        // receiving messages.
        if (reference.get() != null) {
            processHandlerMessage(msg);
        }
    }

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    public abstract void processHandlerMessage(Message msg);
}
