// Stands in for an ads-SDK callback.
package com.google.android.gms.internal.ads;

public class i8 {
}
