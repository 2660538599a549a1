// Stand-in for the ads SDK's activity hook (a class named com.google.android.gms.activity) that
// MainActivity.onCreate calls first. There is no ads service: it does nothing.
package com.google.android.gms;

import android.app.Activity;

public final class activity {
    public static void onCreate(Activity activity) {
    }
}
