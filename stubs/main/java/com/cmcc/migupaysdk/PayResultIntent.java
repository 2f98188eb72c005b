/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk;

import android.content.Context;
import android.content.Intent;

import com.cmcc.migupaysdk.activity.PayResultActivity;

/** Opens the pay SDK's result screen. */
public class PayResultIntent {
    private static final PayResultIntent INSTANCE = new PayResultIntent();

    public static PayResultIntent getInstance() {
        return INSTANCE;
    }

    public void goToResultActivity(Context context, int type, String code, String status, String msg) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("status", status);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }
}
