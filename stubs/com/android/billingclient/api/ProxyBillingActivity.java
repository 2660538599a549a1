// Stands in for the Play Billing library's activity that runs the store's buy intent.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
