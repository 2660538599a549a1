// Stands in for the Play Billing library's connection to the store service. The client's context
// refuses every bind, so it is never connected; if it were, it speaks no store protocol and
// reports billing unavailable.
package D0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import billing.PurchaseQuerier;
import billingcore.BillingClient;
import billingcore.Results;

public final class l_2 implements ServiceConnection {
    public final BillingClient client;
    public final PurchaseQuerier listener;

    public l_2(BillingClient client, PurchaseQuerier listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 0;
        // Ignores the binder and reports unavailable, where Play Billing first asks the store
        // whether billing is supported.
        listener.queryPurchases(Results.billingUnavailable);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
    }
}
