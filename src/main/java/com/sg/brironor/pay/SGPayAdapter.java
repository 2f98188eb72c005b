package com.sg.brironor.pay;

/**
 * The pay channel that the game hands to Unity.defaultPay and defaultExit.
 */
public interface SGPayAdapter {
    /**
     * index names a pay point, the PayInfo row with that index.
     */
    void pay(int index, PayCallback callback);

    int getSimId();

    void exit(ExitCallback callback);
}
