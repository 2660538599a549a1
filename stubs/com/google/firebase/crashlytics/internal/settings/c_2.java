// Stand-in for crashlytics' SettingsJsonTransform under the build's name.
package com.google.firebase.crashlytics.internal.settings;

import org.json.JSONException;
import org.json.JSONObject;

import timing.TimeSource;

public interface c_2 {
    a_2 h(TimeSource timeSource, JSONObject json) throws JSONException;
}
