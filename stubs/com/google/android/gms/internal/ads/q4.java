// Stands in for the ads-SDK cache service interface.
package com.google.android.gms.internal.ads;

public class q4 {
}
