// Stands in for an ads-SDK renderer event listener.
package com.google.android.gms.internal.ads;

public class pz {
}
