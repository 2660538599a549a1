// Stand-in for the fallback app-set-id client; a() asks it for the id task.
package com.google.android.gms.internal.appset;

public interface AppSetFallback {
    Object a();
}
