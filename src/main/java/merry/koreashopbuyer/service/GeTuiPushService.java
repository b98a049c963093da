package merry.koreashopbuyer.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务：由PushManager.initialize启动，推送连接由SDK的PushService维持，
 * 收到的消息交给GeTuiIntentService处理。需在清单中声明（独立进程 ":pushservice"）。
 */
public class GeTuiPushService extends PushService {
}
