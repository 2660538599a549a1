// Stand-in for an ads SDK component (minified Jd); E provides the overlay listener.
package com.google.android.gms.internal.ads;

public class Jd {
    public Jd_E E;
}
