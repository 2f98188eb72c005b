/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk.activity;

/** A plain screen in place of the pay SDK's own. */
public class UnionPayCenterCashierActivity extends PayBaseActivity {
}
