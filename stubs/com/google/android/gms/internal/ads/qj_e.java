package com.google.android.gms.internal.ads;

/**
 * Stands in for the type of qj.e (its name is not known).
 */
public class qj_e {
    public void d(Throwable error) {
    }
}
