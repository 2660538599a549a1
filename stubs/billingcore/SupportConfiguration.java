// Stands in for the Play Billing library's BillingFlowParams.
package billingcore;

public final class SupportConfiguration {
    public boolean requiresExtraParams;
    public Object updateParams;
    public Object skuDetailsList;
    public Object productDetailsList;
}
