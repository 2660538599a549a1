// Stand-in for crashlytics' version-3 settings transform. Compile-only.
package settingsjson;

import com.google.firebase.crashlytics.internal.settings.a_2;
import com.google.firebase.crashlytics.internal.settings.c_2;

import org.json.JSONObject;

import timing.TimeSource;

public class SettingsV3Transform implements c_2 {
    @Override
    public a_2 h(TimeSource timeSource, JSONObject json) {
        // Always throws here; crashlytics' transform builds settings from the JSON.
        throw new UnsupportedOperationException();
    }
}
