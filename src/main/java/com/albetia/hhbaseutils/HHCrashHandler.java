/*
 * Installs a process-wide uncaught-exception handler that writes a crash report and then passes
 * the exception on. init stores the application context, app mark and log directory, and registers
 * the singleton as the default handler while remembering the previous one. It must run before any
 * crash the handler should catch. On a crash, uncaughtException writes the stack and device
 * details to a timestamped file, then delegates to the remembered handler or kills the process.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description 崩溃日志：未捕获的异常写入日志文件（应用标识、版本、设备信息和堆栈），
 * 然后交给系统原来的处理器
 */
public class HHCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = HHCrashHandler.class.getSimpleName();

	private static HHCrashHandler instance;

	private Context context;
	//应用标识，写在日志文件名和内容中
	private String appMark;
	//日志保存目录
	private String logDir;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private HHCrashHandler() {
	}

	public static synchronized HHCrashHandler getInstance() {
		if (instance == null) {
			instance = new HHCrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context 上下文
	 * @param appMark 应用标识
	 * @param logDir 日志保存目录
	 */
	public void init(Context context, String appMark, String logDir) {
		// Keeping the application context stops the long-lived singleton from holding an Activity.
		this.context = context.getApplicationContext();
		this.appMark = appMark;
		this.logDir = logDir;
		// 重复初始化时不把自己当作原来的处理器
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would record the handler as its own predecessor, and
		// delegation would recurse without end.
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Catching Throwable ensures that a failure while logging still reaches the delegation
		// below.
		try {
			saveCrashLog(thread, ex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no previous handler, the process is killed directly and exits with status 1.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
		StringWriter stack = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stack);
		ex.printStackTrace(printWriter);
		printWriter.close();
		LogUtils.info(TAG, "uncaughtException==" + stack);
		// When logDir is null or cannot be created, the stack only goes to the log and no file is
		// written.
		if (logDir == null || !PathValidator.ensurePath(logDir)) {
			return;
		}
		// Locale.US keeps the digits ASCII; two crashes in the same second get the same name, and
		// the later file overwrites the earlier.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(logDir, "crash_" + appMark + "_" + time + ".log");
		FileWriter writer = new FileWriter(file);
		try {
			writer.write("app=" + appMark + "\n");
			writer.write("version=" + AppInfoUtils.getVersionName(context) + "(" + SystemUtils.getVersionCode(context) + ")\n");
			writer.write("device=" + Build.MANUFACTURER + " " + Build.MODEL + ", android " + Build.VERSION.RELEASE + "\n");
			writer.write("thread=" + thread.getName() + "\n\n");
			writer.write(stack.toString());
		} finally {
			writer.close();
		}
	}
}
