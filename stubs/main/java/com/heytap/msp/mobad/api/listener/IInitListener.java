/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls. */
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
