// Stand-in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks. Compile-only.
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every callback here is empty, while androidx.core's LifecycleCheckCallbacks records
     * lifecycle events of the tracked activity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
