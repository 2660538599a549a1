package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

/**
 * Stands in for the Play Billing library's activity for external offers; g receives the result.
 */
public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver g;
}
