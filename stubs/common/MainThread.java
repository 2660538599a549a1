// Stands in for the ads SDK's main-thread handler holder.
package common;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static Handler handler = new Handler(Looper.getMainLooper());
}
