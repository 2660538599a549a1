// Stands in for the ads-SDK audio sink builder.
package com.google.android.gms.internal.ads;

public class dq {
    public iA c;
    public go d;
}
