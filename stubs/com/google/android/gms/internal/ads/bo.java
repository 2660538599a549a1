// Stand-in for the ads SDK's request info (minified bo): targeting and request id.
package com.google.android.gms.internal.ads;

import ads.client.IntValueParcel;

public class bo {
    public IntValueParcel j;
    public String f;
}
