// Stands in for the type of Xn.b (its name is not known; f holds an Un).
package com.google.android.gms.internal.ads;

public class Xn_b {
    public Object f;
}
