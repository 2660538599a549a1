package storage;

import android.content.SharedPreferences;

/**
 * Where the app keeps its own keys: SharedPreferences when App could not start MMKV, else MMKV.
 */
public class PrefsStore {
    public static SharedPreferences preferences;

    public static boolean usesSharedPreferences() {
        return preferences != null;
    }
}
