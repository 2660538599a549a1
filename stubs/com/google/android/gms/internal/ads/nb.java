// Stands in for an ads-SDK file supplier interface that Il implements.
package com.google.android.gms.internal.ads;

import java.io.File;

public interface nb {
    File zza_6();
}
