/*
 * Contract for the ad calls the game's bridge hands on. Activity, application and unity are typed
 * as Object, so callers pass them without this interface naming engine or Android types. The
 * talkingData methods carry charge, use and purchase figures, with item counts as int and cash as
 * double.
 */
package com.sg.brironor.pay;

import java.util.Map;

/**
 * Ad calls that the game's bridge hands on; {@link UnityADAdapter} is the base implementation.
 */
public interface UnityAdInterface {
    void initAd(Object activity);

    void setUnity(Object unity);

    void ApplicationInitAd(Object application);

    void showAd(int type, Map<String, Object> params, UnityAdCallback callback);

    void dismissAd(int id);

    void setVideoType(String videoType);

    void destroyAd();

    void isAD();

    int getAdShowTime();

    long getAdClickTimeMillis();

    long getAdcurrentTimeMillis();

    boolean isTooShort();

    String getAdName();

    boolean isClickMore();

    void talkingDataonChargeSuccess(String sOrderId);

    void talkingDataonUse(String itemName, int itemCount);

    void talkingDataonPurchase(String itemName, int itemCount, double cash);

    void talkingDataononChargeRequest(String sOrderId, String itemName, double cash);
}
