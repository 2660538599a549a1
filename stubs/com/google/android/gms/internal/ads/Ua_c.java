// Stand-in for the type of Ua.c (its name is not known): where the ads SDK keeps the rewarded ad's
// content callback.
package com.google.android.gms.internal.ads;

import app.adsdk.ContentCallback;

public class Ua_c {
    public ContentCallback c;
}
