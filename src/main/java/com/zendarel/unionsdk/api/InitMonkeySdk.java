/*
 * Public start-up entry points. loadInit loads the native library and initializes SdkLoader,
 * initParams starts crash reporting from a parameter map, and the other load methods delegate
 * straight to SdkLoader. A process-wide flag records the AndroidX choice passed to loadInit.
 * isAndroidX returns that flag when it is set and otherwise probes for an AndroidX class.
 */
package com.zendarel.unionsdk.api;

import android.app.Application;
import android.content.Context;

import com.zendarel.uem.crash.CrashAgent;
import com.zendarel.unionsdk.api.run.Logger;
import com.zendarel.unionsdk.api.run.SdkLoader;

import java.util.Calendar;
import java.util.Map;

public class InitMonkeySdk {
    public static String UNION_TAG = "Monkey";
	
    /**
     * Set only by the two-argument loadInit. While it is UNKNOW, isAndroidX probes the class path.
     */
    private static AndroidXFlag ADX_FLAG = AndroidXFlag.UNKNOW;

    public static void initParams(Context context, Map params) {
        if (null != params) {
            // The cast runs outside the try, so a Context that is not an Application throws
            // ClassCastException to the caller. For the same reason, both map values must be
            // Strings or null.
            Application application = (Application)context;
            String amberKey = (String)params.get(KeyConstants.AMBER_KEY);
            String appChannel = (String)params.get(KeyConstants.APP_CHANNEL);
    		try {
    			CrashAgent.init(application, amberKey, appChannel);
    		} catch (Exception e) {
    			Logger.log(UNION_TAG, "initParams Exception:"+e.getMessage());
            } catch (Throwable e) {
            	Logger.log(UNION_TAG, "initParams Throwable:"+e.getMessage());
            }
        }
    }

    public static boolean isAndroidX() {
    	if (ADX_FLAG == AndroidXFlag.NO) {
    		return false;
    	} else if (ADX_FLAG == AndroidXFlag.YES) {
    		return true;
    	}
    	
    	// Reached when the flag is unset. The result is not stored, so each such call repeats the
    	// lookup.
    	try {
    		Class.forName("androidx.core.app.ActivityCompat");
    		Logger.log(UNION_TAG, "Class.forName(\"androidx.core.app.ActivityCompat\")==null");
    		return true;
    	} catch (Throwable e) {
    		Logger.log(UNION_TAG, "ClassNotFoundException e");
    		return false;
    	}
    }

    public static boolean loadAmber(Context context) {
        return SdkLoader.preloadAmber(context);
    }

    public static boolean loadFeedback(Context context) {
        
    	
        return SdkLoader.loadFeedback(context);
    }

    public static boolean loadInit(Context context) {
    	try {
            long startTime = Calendar.getInstance().getTimeInMillis();
    		Logger.log(UNION_TAG, "-------------monkey burn-----------", true);
    		System.loadLibrary("mgunion");
    		Logger.log(UNION_TAG, "-------------kid monkey-----------", true);

            Logger.log("TIME_TEST", "单纯加载so库时间:" + (Calendar.getInstance().getTimeInMillis() - startTime));
        	SdkLoader.init(context);
    		return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
        return false;
    }
    
    public static boolean loadInit(Context context, AndroidXFlag androidXFlag) {
    	try {
            // The flag is set before the library loads, so it stays set even if loading fails.
            // Only Exception is caught, so an Error thrown by loadLibrary reaches the caller.
            ADX_FLAG = androidXFlag;
    		
            long startTime = Calendar.getInstance().getTimeInMillis();
    		Logger.log(UNION_TAG, "-------------monkey burn-----------", true);
    		System.loadLibrary("mgunion");
    		Logger.log(UNION_TAG, "-------------kid monkey-----------", true);

            Logger.log("TIME_TEST", "单纯加载so库时间:" + (Calendar.getInstance().getTimeInMillis() - startTime));
        	SdkLoader.init(context);
    		return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
        return false;
    }

    public static boolean loadPush(Context context) {
		
        return SdkLoader.loadPush(context);
    }

    public static boolean loadShell(Context context) {
		
        return SdkLoader.loadShell(context);
    }

    
}
