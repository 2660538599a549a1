// Stand-in for the ads SDK's ad configuration (minified Sn).
package com.google.android.gms.internal.ads;

import java.util.List;

public class Sn {
    public boolean O;
    public int Q;
    public String B;
    public Vn s;
    public List c;
}
