/*
 * Forwards ad content callbacks to one of two targets chosen by the constructor used: kind 0
 * drives an AppOpenAdManager's showing state and reload, and any other kind relays close and open
 * events through the target's d field as remote calls. The kind field picks the branch in both
 * callbacks, and in the default branch the target is cast to V9, so what was passed must be one at
 * runtime.
 */
package app.ads;

import app.adsdk.ContentCallback;
import app.check.ThreadChecks;
import app.mediation.MediationListener;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.L8;
import com.google.android.gms.internal.ads.V9;
import com.google.android.gms.internal.ads.p9;

public final class AdEventRelay extends ContentCallback {
    /**
     * 0 for the app-open manager, 1 for the adapter path; any non-zero value takes the default
     * branch.
     */
    public final int kind;
    public final Object target;

    public AdEventRelay(final AppOpenAdManager target) {
        this.kind = 0;
        this.target = target;
    }

    public AdEventRelay(final AbstractAdViewAdapter adapter, final MediationListener target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onDismissed() {
        switch (this.kind) {
            case 0:
                final AppOpenAdManager appOpenAdManager = (AppOpenAdManager) this.target;
                // Clearing the ad and the static showing flag before loadAd lets a fresh ad be
                // requested; loadAd does nothing while an earlier load is still in flight.
                appOpenAdManager.ad = null;
                AppOpenAdManager.isShowing = false;
                appOpenAdManager.loadAd();
                break;
            default:
                final V9 v9 = (V9) this.target;
                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                p9.s("Adapter called onAdClosed.");
                try {
                    ((L8) v9.d).c();
                } catch (final RemoteException ex) {
                    p9.F("#007 Could not call remote method.", ex);
                }
                break;
        }
    }

    @Override
    public final void onShown() {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0:
                // Marks the ad as showing, turns off autoShow and restarts the manager's startTime
                // clock in monotonic milliseconds.
                AppOpenAdManager.isShowing = true;
                final AppOpenAdManager appOpenAdManager = (AppOpenAdManager) target;
                appOpenAdManager.autoShow = false;
                appOpenAdManager.startTime = System.nanoTime() / 1000000;
                break;
            default:
                final V9 v9 = (V9) target;
                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                p9.s("Adapter called onAdOpened.");
                try {
                    ((L8) v9.d).m();
                } catch (final RemoteException ex) {
                    // As on dismiss, a failed remote call is logged and not rethrown.
                    p9.F("#007 Could not call remote method.", ex);
                }
                break;
        }
    }
}
