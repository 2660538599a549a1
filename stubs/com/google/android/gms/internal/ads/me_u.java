// Stands in for the type of me.u (its name is not known; b builds the tracking urls).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class me_u {
    public ArrayList b(Object context, Sn config, boolean flag, String a, String b, List urls) {
        return new ArrayList();
    }
}
