/*
 * Starts the crash SDK and forwards custom events. init rejects a null app or an empty key, then
 * finds the current process name by matching its pid among the running processes. Only the main
 * process stores the key, resolves the channel and runs SdkConfig.init. onEvent queues an
 * EventTask on TaskExecutor unless either server-side flag is 0.
 */
package com.zendarel.uem.crash;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class CrashAgent {
	public static boolean init(Application app, String appKey, String channel) {
		try {
			if (app == null || TextUtils.isEmpty(appKey)) {
				return false;
			}
			int pid = Process.myPid();
			ActivityManager actMgr = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcs = actMgr.getRunningAppProcesses();
			String procName = null;
			// A null process list or a pid with no match leaves procName null, which the next
			// check treats as the main process.
			if (appProcs != null) {
				for (RunningAppProcessInfo procInfo : appProcs) {
					if (procInfo.pid == pid) {
						procName = procInfo.processName;
						break;
					}
				}
			}
			// only the main process initializes the SDK
			if (procName == null || (!(procName.contains(":")) && app.getPackageName().equals(procName))) {
				SdkConfig.getInstance().setAppKey(appKey);
				SdkConfig.getInstance().resolveChannel(app, channel);
				return SdkConfig.getInstance().init(app);
			} else {
				// A secondary process, whose name contains ":" or differs from the package name,
				// reports success without touching SdkConfig.
				return true;
			}
		} catch (Exception e) {
			// Any exception, such as from a system service, is reported as false.
			return false;
		}
	}

	public static void onEvent(String etid, String etname, Context context) {
		try {
			if (TextUtils.isEmpty(etid) || TextUtils.isEmpty(etname) || context == null) {
				return;
			}
			EventManager eventManager = EventManager.getInstance();
			if (TextUtils.isEmpty(etid) || TextUtils.isEmpty(etname) || context == null) {
				return;
			}
			int crashSwitch = HttpUtil.getCrashUploadSwitch(context);
			int uploadFlag = HttpUtil.getUploadControl(context);
			// Only a 0 blocks the event here, while SdkConfig.init requires both flags to be
			// exactly 1.
			if (crashSwitch == 0 || uploadFlag == 0) {
				return;
			}
			// The event is handled asynchronously, and any exception from this method is
			// swallowed.
			TaskExecutor.execute(new EventTask(eventManager, context, etid, etname));
		} catch (Exception e) {
		}
	}
}
