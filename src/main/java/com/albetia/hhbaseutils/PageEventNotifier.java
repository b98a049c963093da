/*
 * Posts integer event codes on the default EventBus. The int is autoboxed to Integer, so every
 * subscriber that takes an Integer receives every code and must filter by value.
 */
package com.albetia.hhbaseutils;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面事件通知：把事件码（Integer）通过EventBus发出去，需要的页面订阅Integer事件后按事件码处理
 */
public class PageEventNotifier {
	private static PageEventNotifier instance;

	private PageEventNotifier() {
	}

	public static synchronized PageEventNotifier getInstance() {
		if (instance == null) {
			instance = new PageEventNotifier();
		}
		return instance;
	}

	/**
	 * 发出页面事件
	 *
	 * @param eventCode 事件码
	 */
	public void post(int eventCode) {
		EventBus.getDefault().post(eventCode);
	}
}
