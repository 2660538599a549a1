/*
 * Shared instance whose getVersion returns VersionInfo.get() on each call.
 */
package app.config;

import app.platform.VersionInfo;

public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();

    public final int getVersion() {
        return VersionInfo.get();
    }
}
