// Stands in for the Play Billing library's callback runnables: the timeouts of a request
// (kind 0 SKU query, 1 purchases query, 3 acknowledge: the listener gets the timeout result)
// and the delivery of updated purchases to PurchaseQuerier (each one is acknowledged).
package billingcore;

import app.bridge.MultiAdapter;

import billing.BillingManager;
import billing.PurchaseQuerier;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.play_billing.zzai;

import java.util.List;

public final class CallbackTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public CallbackTask(Object client, int kind, Object listener) {
        this.owner = client;
        this.kind = kind;
        this.payload = listener;
    }

    public CallbackTask(PurchaseQuerier querier, List purchases) {
        this(querier, -1, purchases);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((MultiAdapter) payload).onProductsLoaded(Results.serviceTimeout, null);
                return;
            case 1:
                ((C1_2) payload).r(zzai.zzk());
                return;
            case -1: {
                BillingManager manager = ((PurchaseQuerier) owner).billing;
                for (Object purchase : (List) payload) {
                    BillingManager.acknowledgePurchase(manager, (Purchase) purchase);
                }
                return;
            }
            default:
                // kind 3: the acknowledge listener has nothing to be told
                return;
        }
    }
}
