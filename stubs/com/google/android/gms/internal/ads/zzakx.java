// Stand-in for an ads SDK type (zzakx) handed to Xb.d.
package com.google.android.gms.internal.ads;

public class zzakx {
}
