/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls. */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClose();

    void onAdReady();

    void onAdClick();
}
