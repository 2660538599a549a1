// Stand-in for a static helper class the build merged from several libraries (GMS Tasks.forResult /
// whenAllSucceed / forException, an ads event reporter, androidx NavUtils.getParentActivityIntent);
// also named support.ActivityParents and navigation.ActivityParents in the fragments. Only the parent
// lookup does real work (through the served NavUtils); the rest are compile-only.
package helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;

import androidx.core.app.NavUtils;

import java.util.Collection;

import tasks.Task;

public final class ActivityParents {
    public static Task completedTask(Object result) {
        // Throws here, unlike GMS Tasks.forResult, which returns a task already completed.
        throw new UnsupportedOperationException();
    }

    public static Task whenAllSucceed(Collection tasks) {
        throw new UnsupportedOperationException();
    }

    public static Task failedTask(Exception e) {
        throw new UnsupportedOperationException();
    }

    public static void reportEvent(Object reporter, Object info, String action, Pair extra) {
        throw new UnsupportedOperationException();
    }

    public static Intent getParentActivityIntent(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, componentName);
    }
}
