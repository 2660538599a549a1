// Stands in for the ads-SDK media renderer factory (c its context).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Vc {
    public Context c;
}
