// Stands in for the ads-SDK internal exception.
package com.google.android.gms.internal.ads;

public class zzded extends Exception {
}
