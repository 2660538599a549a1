// Stands in for the type of qj.e (its name is not known).
package com.google.android.gms.internal.ads;

public class qj_e {
    public void d(Throwable error) {
    }
}
