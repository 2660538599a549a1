/*
 * Builds an AdRequestParcel from an AdRequestConfig and merges in the global AdSettings held by
 * SdkSettingsManager. It decides whether this device counts as a test device and takes the
 * adapter's nested extras bundle. It also walks the current stack to record a loadAd caller from
 * outside the app's package prefix. Several parcel slots get fixed values, such as version 8 and
 * -1 for the mediation version.
 */
package ads.client;

import android.content.Context;
import android.os.Bundle;

import ads.AdSettings;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Ob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();

    /**
     * Finds the caller from the current thread's stack trace, so it only finds one when called on
     * the thread that ran loadAd.
     */
    public static AdRequestParcel createRequest(final Context context, AdRequestConfig adRequest) {
        boolean isTestDevice;
        Date birthday = adRequest.birthday;
        // -1 means no birthday; otherwise the value is epoch milliseconds.
        long time = birthday != null ? birthday.getTime() : -1L;
        Set<String> set = adRequest.keywords;
        // An empty keyword set becomes null, not an empty list.
        List keywordList = !set.isEmpty() ? Collections.unmodifiableList(new ArrayList(set)) : null;
        AdSettings localAdSettings = (AdSettings) SdkSettingsManager.getInstance().settings;
        Ob ob = MobileAdsHolder.instance.utils;
        String deviceId = Ob.n(context);
        // The request's own test device ids are checked first, then the global settings list. A
        // match with the value from Ob.n in either list sets isTestDevice.
        if (!adRequest.testDeviceIds.contains(deviceId)) {
            localAdSettings.getClass();
            isTestDevice = new ArrayList(localAdSettings.testDeviceIds).contains(deviceId);
        } else {
            isTestDevice = true;
        }
        // Only the nested bundle stored under the adapter's class name is taken. Bundle.getBundle
        // returns null when the key is absent, and the parcel constructor then replaces it with an
        // empty Bundle.
        Bundle extras = adRequest.extras.getBundle(AdMobAdapter.class.getName());
        Context applicationContext = context.getApplicationContext();
        String callerClassName = null;
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            // Finds the class that called loadAd on one of the SDK's ad classes.
            while (true) {
                // Stopping one element short keeps stackTrace[index + 1] in range. If no matching
                // loadAd frame is found, callerClassName stays null.
                if (index + 1 >= length) {
                    break;
                }
                StackTraceElement element = stackTrace[index];
                String className = element.getClassName();
                if ("loadAd".equalsIgnoreCase(element.getMethodName())) {
                    if (!Ob.c.equalsIgnoreCase(className) && !Ob.d.equalsIgnoreCase(className) && !Ob.e.equalsIgnoreCase(className) && !Ob.f.equalsIgnoreCase(className) && !Ob.g.equalsIgnoreCase(className) && !Ob.h.equalsIgnoreCase(className)) {
                        index++;
                    } else {
                        // Stack traces list the innermost call first, so the next element is the
                        // frame that invoked loadAd.
                        callerClassName = stackTrace[index + 1].getClassName();
                        break;
                    }
                } else {
                    index++;
                }
            }
            if (packageName != null) {
                StringTokenizer stringTokenizer = new StringTokenizer(packageName, ".");
                StringBuilder sb = new StringBuilder();
                if (stringTokenizer.hasMoreElements()) {
                    sb.append(stringTokenizer.nextToken());
                    // Keeps at most three dot-separated parts: com.example.app.debug becomes
                    // com.example.app, and com.example stays com.example.
                    for (int remaining = 2; remaining > 0 && stringTokenizer.hasMoreElements(); remaining--) {
                        sb.append(".");
                        sb.append(stringTokenizer.nextToken());
                    }
                    packageName = sb.toString();
                }
                // A caller inside the app's own package prefix is dropped, so only callers from
                // other packages are kept.
                if (callerClassName == null || callerClassName.contains(packageName)) {
                    callerClassName = null;
                }
            } else {
                callerClassName = null;
            }
        } else {
            callerClassName = null;
        }
        ((AdSettings) SdkSettingsManager.getInstance().settings).getClass();
        // Values below -1 are raised to -1: -5 becomes -1, and 0 stays 0.
        int max = Math.max(adRequest.orientation, -1);
        int maxVersion = Math.max(-1, -1);
        // Picks whichever of null and the empty string sits later in AdSettings.KEYWORD_ORDER. On
        // a tie, including when neither is listed, Collections.max keeps the first element, null.
        String maxKeyword = (String) Collections.max(Arrays.asList(new String[]{null, ""}), KeywordOrderComparator.INSTANCE);
        ArrayList testDeviceList = new ArrayList(adRequest.testDevices);
        List neighboringContentUrls = Collections.unmodifiableList(new ArrayList(adRequest.neighboringContentUrls));
        int requestSource = adRequest.requestSource;
        int childProtection = adRequest.childProtection;
        Bundle bundle = adRequest.extras;
        Bundle mediationExtras = adRequest.mediationExtras;
        String adUnitId = adRequest.adUnitId;
        boolean immersiveMode = adRequest.immersiveMode;
        // Arguments are positional. The whole request extras fill the mediationExtras slot,
        // adRequest.mediationExtras fills adapterExtras, the caller class fills customTarget, and
        // maxKeyword fills sdkVersionString.
        return new AdRequestParcel(8, time, extras, childProtection, keywordList, isTestDevice, max, false, null, null, null, null, bundle, mediationExtras, neighboringContentUrls, adUnitId, callerClassName, immersiveMode, null, maxVersion, maxKeyword, testDeviceList, requestSource, null);
    }
}
