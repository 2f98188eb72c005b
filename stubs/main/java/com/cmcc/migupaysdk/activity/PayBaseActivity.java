/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk.activity;

import android.app.Activity;

/** Base of the pay SDK's screens. */
public class PayBaseActivity extends Activity {
}
