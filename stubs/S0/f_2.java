// Stand-in for the ads SDK's banner AdView (minified S0.f_2). There is no ads service: a load never
// fills, it reports a failure to the listener later on the main thread, as the SDK does; the view
// stays empty.
package S0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import app.adsdk.AdLoadError;
import app.adsdk.AdRequestData;

import com.google.android.gms.ads.AdListener;

public class f_2 extends FrameLayout {
    private AdListener listener;

    public f_2(Context context) {
        super(context);
    }

    /**
     * The ad unit id and size are dropped in this stub; the SDK's AdView keeps both.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(AdRequestData request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(new AdLoadError());
        });
    }
}
