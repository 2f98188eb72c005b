package com.sg.brironor.util;

public class Unityutil {

    /**
     * True when the game runs on the Cocos engine, that is when its activity class is present.
     */
    public static boolean isCocos() {
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
