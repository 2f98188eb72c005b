package com.sg.brironor.pay;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base of the game's bridge {@link Unity}: the ad calls it hands on and the online parameters.
 */
public abstract class UnityAdapter {

    public abstract void initAd(Object activity);

    public abstract void showAd(int adType, Map<String, Object> params, UnityAdCallback callback);

    public abstract void dismissAd(int adType);

    public abstract void destroyAd();

    public abstract String getAdName();

    public abstract void ApplicationInitAd(Object application);

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void onNewIntent() {
    }

    public void onDestroy() {
    }

    /**
     * The online parameter named key, read from com.datalab.SGManager as bannerTime is; null
     * when it can't be read.
     */
    public String getConfig(String key) {
        try {
            // Looked up by name on every call; a missing class, a missing method or a result that
            // isn't a String all give null.
            Class<?> clazz = Class.forName("com.datalab.SGManager");
            Method method = clazz.getMethod("getResult", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
