// Stands in for the Play Billing library's holder of the purchases-updated listener.
package billingcore;

public final class BroadcastManager {
    public final Object purchasesUpdatedListener;

    public BroadcastManager(Object purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }
}
