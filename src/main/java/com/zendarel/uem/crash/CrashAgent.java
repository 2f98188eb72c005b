package com.zendarel.uem.crash;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class CrashAgent {
	public static boolean init(Application app, String val, String cha) {
		try {
			if (app == null || TextUtils.isEmpty(val)) {
				return false;
			}
			int pid = Process.myPid();
			ActivityManager actMgr = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcs = actMgr.getRunningAppProcesses();
			String procName = null;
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
				SdkConfig.getInstance().setAppKey(val);
				SdkConfig.getInstance().resolveChannel(app, cha);
				return SdkConfig.getInstance().init(app);
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static void onEvent(String etid, String etname, Context context) {
		try {
			if (TextUtils.isEmpty(etid) || TextUtils.isEmpty(etname) || context == null) {
				return;
			}
			EventManager shieldEventManager = EventManager.getInstance();
			if (TextUtils.isEmpty(etid) || TextUtils.isEmpty(etname) || context == null) {
				return;
			}
			int cFlag = HttpUtil.getCrashUploadSwitch(context);
			int updateFlag = HttpUtil.getUploadControl(context);
			if (cFlag == 0 || updateFlag == 0) {
				return;
			}
			TaskExecutor.execute(new EventTask(shieldEventManager, context, etid, etname));
		} catch (Exception e) {
		}
	}
}
