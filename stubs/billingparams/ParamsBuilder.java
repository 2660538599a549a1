// Stands in for the Play Billing library's SubscriptionUpdateParams (none are set).
package billingparams;

public final class ParamsBuilder {
}
