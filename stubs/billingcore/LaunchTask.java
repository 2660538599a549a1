// Stands in for the Play Billing library's buy-intent call with extra params. No store answers
// here: call() gives no response bundle.
package billingcore;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class LaunchTask implements Callable<Object> {
    public final BillingClient client;
    public final int requestType;
    public final String productId;
    public final String skuType;
    public final SupportConfiguration params;
    public final Bundle extras;

    public LaunchTask(BillingClient client, int requestType, String productId, String skuType, SupportConfiguration params, Bundle extras) {
        this.client = client;
        this.requestType = requestType;
        this.productId = productId;
        this.skuType = skuType;
        this.params = params;
        this.extras = extras;
    }

    @Override
    public Object call() {
        return null;
    }
}
