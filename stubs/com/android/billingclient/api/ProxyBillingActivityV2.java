// Stands in for the Play Billing library's activity for external offers; g receives the result.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver g;
}
