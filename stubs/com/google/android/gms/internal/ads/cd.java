// Stands in for the ads-SDK ad web view.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.Map;

public interface cd {
    Context getContext();

    cd_j j();

    void f(Map values, String name);
}
