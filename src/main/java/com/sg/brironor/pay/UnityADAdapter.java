/*
 * Supplies one shared ad and analytics implementation and also acts as its do-nothing base.
 * getInstance builds com.sg.brironor.statistics.UnityAd by reflection and caches it statically.
 * Each interface method here is empty or returns 0, false or null. registerLifecycleCallBack adds
 * a throttled hook: on the callback's onApplicationBack it reads an interval from
 * com.datalab.SGManager. At most once per interval, it posts this adapter's own onApplicationBack
 * to the main thread.
 */
package com.sg.brironor.pay;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base class whose ad methods do nothing. getInstance supplies com.sg.brironor.statistics.UnityAd when
 * that class can be built.
 */
public class UnityADAdapter implements UnityAdInterface {

    private static UnityAdInterface adInstance = null;

    /**
     * Built lazily through the first public constructor, which must take no arguments. If that
     * fails, a plain UnityADAdapter, whose ad methods do nothing, is returned and the next call
     * tries again.
     */
    public static UnityAdInterface getInstance() {
        if (adInstance == null) {
            try {
                Class<?> cls = Class.forName("com.sg.brironor.statistics.UnityAd");
                // A class with no public constructor gives an empty array, and the resulting
                // ArrayIndexOutOfBoundsException is caught below like any other failure.
                Constructor<?> constructor = cls.getConstructors()[0];
                constructor.setAccessible(true);
                adInstance = (UnityAdInterface) constructor.newInstance();
                System.out.println("+++++++++++++++++++++vivoad init!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback is not cached, so while the reflective build keeps failing, each call
        // returns a different do-nothing object.
        return adInstance != null ? adInstance : new UnityADAdapter();
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread the
     * lifecycle callback arrives on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    protected Object unity;

    @Override
    public void initAd(Object ad) {
    }

    @Override
    public void setUnity(Object unity) {
        this.unity = unity;
    }

    /**
     * Time of the last forwarded onApplicationBack. Because it starts at 0, the first call always
     * passes the interval check.
     */
    private long lastSplashTime = 0;

    public void registerLifecycleCallBack(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallBack() {
            @Override
            public void onApplicationBack() {
                super.onApplicationBack();
                String result = null;
                try {
                    Class<?> clazz = Class.forName("com.datalab.SGManager");
                    Method method = clazz.getMethod("getResult", String.class);
                    result = (String) method.invoke(null, "bannerTime");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Any of the four caught reflection failures leaves result null, which falls back
                // to 30000 ms. A non-numeric result makes parseInt throw out of the callback.
                if (result == null) {
                    result = "30000";
                }
                Log.d("ad adapter", result);
                int bannerTime = Integer.parseInt(result);
                Log.d("remain", System.currentTimeMillis() - lastSplashTime + "");
                // With bannerTime 30000 and lastSplashTime 100000, a call at 120000 (gap 20000) is
                // dropped, while one at 135000 (gap 35000) goes through.
                if (System.currentTimeMillis() - lastSplashTime < bannerTime) {
                    return;
                }
                // The time is stamped before posting, so a second call inside the interval is
                // dropped even if the posted work has not run yet.
                lastSplashTime = System.currentTimeMillis();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualifier reaches the adapter's overridable method rather than the
                        // callback's own onApplicationBack.
                        UnityADAdapter.this.onApplicationBack();
                    }
                });
            }
        });
    }

    @Override
    public void ApplicationInitAd(Object application) {

    }

    @Override
    public void showAd(int type, Map<String, Object> params, final UnityAdCallback callback) {
    }

    @Override
    public void dismissAd(int id) {
    }

    @Override
    public void setVideoType(String videoType) {
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public void isAD() {
    }

    @Override
    public int getAdShowTime() {
        // These defaults report no data: zero times, false flags and a null name.
        return 0;
    }

    @Override
    public long getAdClickTimeMillis() {
        return 0;
    }

    @Override
    public long getAdcurrentTimeMillis() {
        return 0;
    }

    @Override
    public boolean isTooShort() {
        return false;
    }

    @Override
    public String getAdName() {
        return null;
    }

    @Override
    public boolean isClickMore() {
        return false;
    }

    public void onApplicationBack() {
    }

    @Override
    public void talkingDataonChargeSuccess(String sOrderId) {
    }

    @Override
    public void talkingDataonUse(String itemName, int itemCount) {
    }

    @Override
    public void talkingDataonPurchase(String itemName, int itemCount, double cash) {
    }

    @Override
    public void talkingDataononChargeRequest(String sOrderId, String itemName, double cash) {
    }
}
