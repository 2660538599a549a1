// Stand-in for the ads SDK's settings singleton; settings holds an ads.AdSettings.
package ads.client;

import ads.AdSettings;

public final class SdkSettingsManager {
    private static final SdkSettingsManager INSTANCE = new SdkSettingsManager();

    public final Object settings = new AdSettings();

    public static SdkSettingsManager getInstance() {
        return INSTANCE;
    }
}
