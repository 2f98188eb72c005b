/*
 * Process-wide uncaught exception handler that saves a throttled crash record and then passes the
 * exception on to the handler installed before it. register must run first: it stores the context
 * and the previous default handler, and installs itself only when both server-side flags read 1.
 * On a crash it builds a JSON record holding a timestamp, the stack trace text and type "0", saves
 * it as record type 909 at most once per 30 seconds, and clears type 909 once the store holds 200
 * or more records.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements UncaughtExceptionHandler {

	private Map extras = new HashMap();

	/**
	 * Set by register and used at crash time to read the flags and reach CrashDataStore.
	 */
	private Context context;

	private static CrashHandler instance;

	/**
	 * The handler that received crashes before this one, captured in register and called after
	 * each crash is saved.
	 */
	private UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Writes the trace of ex and then that of its direct cause into one string. Returns null on
	 * any failure so that the caller skips saving.
	 */
	private static JSONObject buildCrashInfo(Throwable ex) {
		try {
			StringWriter stackTrace = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stackTrace);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			if (cause != null) {
				cause.printStackTrace(printWriter);
			}
			printWriter.close();
			final String result = stackTrace.toString();
			JSONObject crashInfo = new JSONObject();
			crashInfo.put("CHTM", System.currentTimeMillis());
			crashInfo.put("CHMSG", result);
			crashInfo.put("TYPE", "0");
			return crashInfo;
		} catch (Exception e) {
			return null;
		}
	}

	public final void register(Context context) {
		this.context = context;
		int crashSwitch = HttpUtil.getCrashUploadSwitch(context);
		int uploadFlag = HttpUtil.getUploadControl(this.context);
		CrashDataStore.logDebug("注册异常检测 " + crashSwitch + "  " + uploadFlag);
		// Any value other than 1 for either flag leaves the existing default handler in place.
		if (crashSwitch != 1) {
			return;
		}
		if (uploadFlag != 1) {
			return;
		}
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Already installed, so there is nothing more to do; uncaughtException also checks for
		// this case so it never passes the crash back to itself.
		if (this == defaultHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			try {
				int crashSwitch = HttpUtil.getCrashUploadSwitch(this.context);
				int uploadFlag = HttpUtil.getUploadControl(this.context);
				CrashDataStore.logDebug("处理异常信息 " + crashSwitch + "  " + uploadFlag);
				// At crash time only a 0 blocks saving.
				if (crashSwitch != 0 && uploadFlag != 0) {
					JSONObject obj = buildCrashInfo(ex);
					if (obj != null) {
						String crashInfo = obj.toString();
						if (!TextUtils.isEmpty(crashInfo)) {
							// Example: last saved at 100000 ms and a crash at 125000 ms gives a
							// gap of 25000, below 30000, so nothing is stored.
							long lasttime = HttpUtil.getLastCrashTime(this.context);
							long currentTime = System.currentTimeMillis();
							// store at most one crash every 30 seconds
							if ((currentTime - lasttime) >= 30 * 1000) {
								HttpUtil.saveCrashTime(this.context, currentTime);
								// countRecords covers records of every type, but only type 909
								// records are deleted, so a new set of crashes starts after this
								// point.
								if (CrashDataStore.getInstance(context).countRecords() >= 200) {
									CrashDataStore.getInstance(context).deleteByType(909);
								}
								CrashDataStore.getInstance(context).saveRecord(909, crashInfo);
							}
						}
					}
				}
			} catch (Exception ext) {
				ext.printStackTrace();
			}
		}
		// Runs even when ex was null or saving failed, so the previous handler always receives the
		// crash.
		try {
			if (defaultHandler == null || this == defaultHandler) {
				return;
			}
			defaultHandler.uncaughtException(thread, ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
