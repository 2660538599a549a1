package billingparams;

/**
 * Stands in for the Play Billing library's SubscriptionUpdateParams (none are set).
 */
public final class ParamsBuilder {
}
