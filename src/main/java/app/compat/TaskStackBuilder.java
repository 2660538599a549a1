/*
 * Builds a back stack of activity intents and launches them as one new task. addParentStack walks
 * a component's declared parent chain and inserts each parent at the same index, so ancestors end
 * up ordered from root to child. startActivities then launches the whole list, with the first
 * intent reset to start a fresh task. The list is exposed directly and through iteration.
 */
package app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

import helpers.ActivityParents;

public final class TaskStackBuilder implements Iterable {
    public final ArrayList intents = new ArrayList();
    public final Context context;

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    /**
     * The insertion index is the list size before the walk. For child C with parent B and
     * grandparent A, B is inserted first and then A at the same index, giving [A, B] after any
     * earlier entries.
     */
    public final void addParentStack(ComponentName componentName) {
        Context context = this.context;
        ArrayList intentList = this.intents;
        int size = intentList.size();
        try {
            Intent intent;
            for (intent = ActivityParents.getParentActivityIntent(context, componentName); intent != null; intent = ActivityParents.getParentActivityIntent(context, intent.getComponent())) {
                intentList.add(size, intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // An unknown component while walking parents becomes an IllegalArgumentException.
            // Parents already inserted stay in the list.
            throw new IllegalArgumentException(e);
        }
    }

    public final void startActivities() {
        ArrayList intentList = this.intents;
        // At least one intent must have been added, since the first one is rewritten below.
        if (intentList.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intentArray = (Intent[]) intentList.toArray(new Intent[0]);
        // Only a copy of the first intent gains NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so the
        // stored intent is left unchanged. The stack replaces any existing task and backs out to
        // home.
        intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ContextCompat.startActivities(context, intentArray, null);
    }

    @Override
    public final Iterator iterator() {
        return intents.iterator();
    }
}
