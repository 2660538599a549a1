// Stand-in for androidx.core's ActivityRecreator reflective handles. Compile-only: none is looked up.
package app.compat;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityReflection {
    /**
     * All of these stay null here, while ActivityRecreator looks them up reflectively.
     */
    public static Handler mainHandler;
    public static Field mainThreadField;
    public static Field tokenField;
    public static Method stopMethod;
    public static Method legacyStopMethod;
    public static Method relaunchMethod;
}
