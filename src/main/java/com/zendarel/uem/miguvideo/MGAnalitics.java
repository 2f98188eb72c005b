/*
 * Static entry points for custom, quality and session events that check their arguments and then
 * call the static method of the same name on a class located by name at run time. Every call looks
 * up the class and method again. All methods synchronize on MGAnalitics.class, so calls run one at
 * a time. If the class or method is absent, or the target throws, the exception is swallowed and
 * the call has no effect.
 */
package com.zendarel.uem.miguvideo;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Forwards calls by reflection to the performer class, if it is present.
 */
public class MGAnalitics {
    /**
     * Each method looks up a static method here with a matching name and parameter types. Renaming
     * either side silently turns the calls into no-ops.
     */
    private static final String PERFORMER_CLASS = "com.zendarel.uem.statistics.miguvideo.MGAnalitics_Performer";

    /**
     * custom event
     * 
     * @param eventId
     *            event type
     * @param attributes
     *            event attributes
     * @param eventValue
     *            event value
     */
    public static synchronized void logCustomEvent(String eventId, Map attributes, int eventValue) {
        try {
            if ((TextUtils.isEmpty(eventId)) || (attributes == null)) {
                return;
            }
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("logCustomEvent",
                new Class[]{String.class, Map.class, int.class});
            // eventValue is boxed into the argument array, and Method.invoke unboxes it for the
            // int parameter.
            method.invoke(null, new Object[]{eventId, attributes, eventValue});
        } catch (Exception e) {
        }
    }

    /**
     * Send quality event
     * 
     * @param extras
     *            Required KEY: type
     */
    public static synchronized void logQualityEvent(Map extras) {
        try {
            // Only the presence of the "type" key is checked, so its value may be null.
            if (extras == null || !extras.containsKey("type")) {
                return;
            }
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("logQualityEvent", new Class[]{Map.class});
            method.invoke(null, new Object[]{extras});
        } catch (Exception e) {
        }
    }

    /**
     * SessionStart
     * 
     * @param extras
     *            must not be empty
     */
    public static synchronized void logSessionStart(Map extras) {
        try {
            // A null or empty map returns early without looking up the performer class.
            if (extras == null || extras.size() == 0) {
                return;
            }
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("logSessionStart", new Class[]{Map.class});
            method.invoke(null, new Object[]{extras});
        } catch (Exception e) {
        }
    }

    /**
     * SessionEnd報文
     * 
     * @param extras
     *            must not be empty
     */
    public static synchronized void logSessionEnd(Map extras) {
        try {
            if (extras == null || extras.size() == 0) {
                return;
            }
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("logSessionEnd", new Class[]{Map.class});
            method.invoke(null, new Object[]{extras});
        } catch (Exception e) {
        }
    }

    /**
     * 上报属性信息
     * 
     * @param extras
     *            must not be empty
     */
    public static synchronized void logSessionInfo(Map extras) {
        try {
            if (extras == null || extras.size() == 0) {
                return;
            }
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("logSessionInfo", new Class[]{Map.class});
            method.invoke(null, new Object[]{extras});
        } catch (Exception e) {
        }
    }

}
