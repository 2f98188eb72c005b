/*
 * Assembles a crash upload payload from stored records. When both upload switches are on, it puts
 * all but the last crash record into "CrashList" and adds the first stored device-info record as
 * "DevInfo". It returns the JSON together with the held-back last entry. If any part is missing it
 * returns null, so there is nothing to send.
 */
package com.zendarel.uem.crash.report;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.crash.CrashDataStore;
import com.zendarel.uem.crash.HttpUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashReport {
    private CrashReport() {}

    private static CrashReport instance;

    /**
     * Uses double-checked lazy creation. buildReport is static and does not use this instance.
     */
    public static CrashReport getInstance() {
        if (instance == null) {
            synchronized (CrashReport.class) {
                if (instance == null) {
                    instance = new CrashReport();
                }
            }
        }
        return instance;
    }

    /**
     * Puts all stored crash records except the last one into "CrashList";
     * the last stored entry is returned to the caller.
     */
    private static String attachCrashList(Context context, JSONObject devInfo) {

        try {
            // With three records A, B and C, A and B go into CrashList and C is returned. With
            // zero or one record nothing is added and null comes back, which also happens when any
            // record fails to parse.
            List<String> crashJsons = CrashDataStore.getInstance(context).loadRecords(909);
            if (crashJsons.size() > 1) {
                JSONArray crashArr = new JSONArray();

                for (int j = 0; j < crashJsons.size() - 1; j++) {
                    String crashJson = crashJsons.get(j);
                    crashArr.put(new JSONObject(crashJson));
                }

                devInfo.put("CrashList", crashArr);

                // The last entry, the time of the last crash read, is held back from CrashList.
                return crashJsons.get(crashJsons.size() - 1);
            }
        } catch (Exception e) {
        }
        
        return null;
    }

    public static String[] buildReport(Context context) {
        JSONObject devInfo = new JSONObject();

        int crashSwitch = HttpUtil.getCrashUploadSwitch(context);
        int uploadFlag = HttpUtil.getUploadControl(context); 

        // A switch value of 0 stops the report, and any other value lets it proceed.
        if ((0 == crashSwitch) || (0 == uploadFlag)) {
            return null;
        }

        String lastCrashTime = attachCrashList(context, devInfo);
        if (TextUtils.isEmpty(lastCrashTime)) {
            return null;
        }

        try {
            List<String> infoJsons = CrashDataStore.getInstance(context).loadRecords(102);
            if (infoJsons.size() <= 0) {
                // When no device-info record is stored yet, one is requested but DevInfo stays
                // absent, so this call returns null.
                CrashDataStore.reportDeviceInfo(context);
            } else {
                String infoJson = infoJsons.get(0);
                devInfo.put("DevInfo", new JSONObject(infoJson));
            }
        } catch (Exception e) {
        }

        
        if (!devInfo.has("DevInfo") || !devInfo.has("CrashList")) {
            return null;
        }

        // Element 0 is the payload JSON. Element 1 is the time of the last crash read.
        return new String[] { devInfo.toString(), lastCrashTime };
    }
}
