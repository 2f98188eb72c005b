package com.zendarel.uem.crash.report;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.crash.CrashDataStore;
import com.zendarel.uem.crash.HttpUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the crash upload payload from stored records.
 */
public final class CrashReport {
    private CrashReport() {}

    private static CrashReport rpt;

    /**
     * Lazily creates the single instance.
     */
    public static CrashReport getInstance() {
        if (rpt == null) {
            synchronized (CrashReport.class) {
                if (rpt == null) {
                    rpt = new CrashReport();
                }
            }
        }
        return rpt;
    }

    /**
     * Puts all stored crash records except the last one into "CrashList";
     * the last stored entry is returned to the caller.
     */
    private static String attachCrashList(Context context, JSONObject devInfo) {

        try {
            List<String> crashJsons = CrashDataStore.getInstance(context).loadRecords(909);
            // With one record or none, nothing is attached and null is returned, so buildReport
            // gives up.
            if (crashJsons.size() > 1) {
                JSONArray crashArr = new JSONArray();

                for (int j = 0; j < crashJsons.size() - 1; j++) {
                    String crashJson = crashJsons.get(j);
                    crashArr.put(new JSONObject(crashJson));
                }

                devInfo.put("CrashList", crashArr);

                // The last record is held back from CrashList and returned separately.
                String ret = crashJsons.get(crashJsons.size() - 1);
                return ret;
            }
        } catch (Exception e) {
        }
        
        return null;
    }

    public static String[] buildReport(Context context) {
        JSONObject devInfo = new JSONObject();

        // If either switch reads 0, reporting stops before any stored record is read.
        int crashUpSw = HttpUtil.getCrashUploadSwitch(context);
        int ucSw = HttpUtil.getUploadControl(context); 

        if ((0 == crashUpSw) || (0 == ucSw)) {
            return null;
        }

        // This is also null when any record fails to parse as JSON.
        String reportedList = attachCrashList(context, devInfo);
        if (TextUtils.isEmpty(reportedList)) {
            return null;
        }

        try {
            List<String> infoJsons = CrashDataStore.getInstance(context).loadRecords(102);
            // If no device info is stored, it is requested and this report is skipped, since
            // DevInfo stays absent.
            if (infoJsons.size() <= 0) {
                CrashDataStore.reportDeviceInfo(context);
            } else {
                String infoJson = infoJsons.get(0);
                devInfo.put("DevInfo", new JSONObject(infoJson));
            }
        } catch (Exception e) {
        }

        
        // Both keys are required. A device info string that fails to parse leaves DevInfo unset.
        if (!devInfo.has("DevInfo") || !devInfo.has("CrashList")) {
            return null;
        }

        // Element 0 is the payload JSON. Element 1 is the held-back last record.
        return new String[] { devInfo.toString(), reportedList };
    }
}
