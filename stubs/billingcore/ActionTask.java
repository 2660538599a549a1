// Stands in for the Play Billing library's request calls run on the store service (kind 0 SKU
// details or purchases query, 1 buy intent, 2 acknowledge). No store answers here: call() gives
// no response bundle.
package billingcore;

import java.util.concurrent.Callable;

public final class ActionTask implements Callable<Object> {
    public final BillingClient client;
    public final int kind;
    public final Object request;
    public final Object listener;

    public ActionTask(BillingClient client, int kind, String productId, String skuType) {
        this(client, kind, (Object) new String[]{productId, skuType}, null);
    }

    public ActionTask(BillingClient client, int kind, Object request, Object listener) {
        this.client = client;
        this.kind = kind;
        this.request = request;
        this.listener = listener;
    }

    public ActionTask(BillingClient client, int kind, Object listener) {
        this(client, kind, null, listener);
    }

    @Override
    public Object call() {
        return null;
    }
}
