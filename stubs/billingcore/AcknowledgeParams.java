// Stands in for the Play Billing library's AcknowledgePurchaseParams.
package billingcore;

public final class AcknowledgeParams {
    public String purchaseToken;
}
