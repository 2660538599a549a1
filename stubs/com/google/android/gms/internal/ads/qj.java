// Stands in for the ads-SDK initialization loader.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class qj {
    public boolean c;
    public long d;
    public Executor i;
    public qj_e e;

    public void d(String name, int latency, String description, boolean ready) {
    }
}
