// Stands in for the ads-SDK media renderer base.
package com.google.android.gms.internal.ads;

public class TA {
}
