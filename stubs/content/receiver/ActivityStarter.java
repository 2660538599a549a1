// Stand-in for androidx.core's ContextCompat.startActivities under the build's name.
package content.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public final class ActivityStarter {
    public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
        return ContextCompat.startActivities(context, intents, options);
    }
}
