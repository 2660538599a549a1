package billingcore;

/**
 * Stands in for the Play Billing library's BillingFlowParams.
 */
public final class SupportConfiguration {
    public boolean requiresExtraParams;
    public Object updateParams;
    public Object skuDetailsList;
    public Object productDetailsList;
}
