// Stands in for the Play Billing library's client. There is no store behind it: its context
// refuses every service bind, so it never connects, never runs a request (submit answers null)
// and never reports a purchase. State a: 0 disconnected, 1 connecting, 2 connected, 3 closed.
package billingcore;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import billing.PurchaseQuerier;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class BillingClient {
    public int a;
    /** the store connection MainActivity hands to bindService */
    public ServiceConnection h;
    public final Context context;
    public final String libraryVersion = "6.1.0";
    public final Object config;
    public final BroadcastManager broadcastManager;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;
    public boolean offerTokensSupported;
    public boolean skuPackageNameSupported;

    public BillingClient(Object params, Context context, PurchaseQuerier purchasesUpdatedListener) {
        this.config = params;
        this.broadcastManager = new BroadcastManager(purchasesUpdatedListener);
        this.context = new ContextWrapper(context.getApplicationContext()) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                return false;
            }
        };
    }

    public boolean isReady() {
        return a == 2;
    }

    /** failure events: no telemetry is sent */
    public void logEvent(Object event) {
    }

    /** success events: no telemetry is sent */
    public void h(Object event) {
    }

    public void notifyPurchasesUpdated(ResponseResult result) {
        ((PurchaseQuerier) broadcastManager.purchasesUpdatedListener).onPurchasesUpdated(result, null);
    }

    /** null: there is no service to run the call on */
    public Future submit(Callable call, long timeoutMs, Runnable onTimeout, Handler handler) {
        return null;
    }

    public Handler callbackHandler() {
        return uiHandler;
    }

    public ResponseResult connectionStateResult() {
        return a == 3 ? Results.clientClosed : Results.serviceDisconnected;
    }

    public void endConnection() {
        // Only the state changes here; the library's endConnection also unregisters its purchases
        // receiver, unbinds the service and shuts down its executor.
        a = 3;
    }
}
