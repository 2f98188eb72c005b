/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk;

import com.cmcc.migupaysdk.interfaces.PayCallback;

/** The pay SDK's state for the running payment: the WeChat entrance, and who gets the results. */
public class PayGlobal {
    private static final PayGlobal INSTANCE = new PayGlobal();

    public int weChatPayEntrance;
    public PayCallback rechargeCallback;
    public PayCallback payCallback;

    public static PayGlobal getInstance() {
        return INSTANCE;
    }
}
