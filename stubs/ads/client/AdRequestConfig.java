// Stand-in for the ads SDK's internal request data that AdRequestFactory turns into a parcel.
package ads.client;

import android.os.Bundle;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class AdRequestConfig {
    public Date birthday;
    public Set<String> keywords;
    public Set<String> testDeviceIds;
    public Bundle extras;
    public int orientation;
    public Collection<String> testDevices;
    public Collection<String> neighboringContentUrls;
    public int requestSource;
    public int childProtection;
    public Bundle mediationExtras;
    public String adUnitId;
    public boolean immersiveMode;
}
