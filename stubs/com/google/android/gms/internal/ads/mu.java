// Stands in for the ads-SDK cache service connection holder (f its lock, t the service, g the client).
package com.google.android.gms.internal.ads;

public class mu {
    public final Object f = new Object();
    public q4 t;
    public Object g;

    public static void p(mu holder) {
    }
}
