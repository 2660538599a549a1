// Stand-in for the type of Jd.E (its name is not known): an ads SDK provider with b().
package com.google.android.gms.internal.ads;

public interface Jd_E {
    Object b();
}
