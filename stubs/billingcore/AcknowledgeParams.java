package billingcore;

/**
 * Stands in for the Play Billing library's AcknowledgePurchaseParams.
 */
public final class AcknowledgeParams {
    public String purchaseToken;
}
