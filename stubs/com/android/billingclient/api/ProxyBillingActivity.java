package com.android.billingclient.api;

import android.app.Activity;

/**
 * Stands in for the Play Billing library's activity that runs the store's buy intent.
 */
public class ProxyBillingActivity extends Activity {
}
