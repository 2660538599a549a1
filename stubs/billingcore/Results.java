// Stands in for the Play Billing library's table of fixed BillingResults (the codes are
// BillingResponseCode values: 0 OK, -1 service disconnected, -2 feature not supported,
// -3 service timeout, 3 billing unavailable, 5 developer error).
package billingcore;

public final class Results {
    public static final ResponseResult ok = of(0, "");
    public static final ResponseResult serviceDisconnected = of(-1, "Service connection is disconnected.");
    public static final ResponseResult serviceTimeout = of(-3, "Timeout communicating with service.");
    public static final ResponseResult billingUnavailable = of(3, "Billing service unavailable on device.");
    public static final ResponseResult alreadyConnecting = of(5, "Client is already in the process of connecting to billing service.");
    public static final ResponseResult clientClosed = of(5, "Client was already closed and can't be reused. Please create another instance.");
    public static final ResponseResult subscriptionsUnsupported = of(-2, "Client does not support subscriptions.");
    public static final ResponseResult extraParamsUnsupported = of(-2, "Client does not support extra params.");
    public static final ResponseResult multiItemUnsupported = of(-2, "Client does not support multi-item purchases.");
    public static final ResponseResult productDetailsUnsupported = of(-2, "Client does not support ProductDetails.");
    public static final ResponseResult offerTokensUnsupported = of(-2, "Client does not support offer_id_token.");
    public static final ResponseResult listenerMissing = of(5, "No valid listener is set.");
    public static final ResponseResult invalidPurchaseToken = of(5, "Invalid purchase token.");
    public static final ResponseResult pendingPurchasesRequired = of(5, "Pending purchases for one-time products must be supported.");
    public static final ResponseResult emptySkuType = of(5, "SKU type can't be empty.");

    public static ResponseResult of(int responseCode, String debugMessage) {
        return new ResponseResult(responseCode, debugMessage);
    }
}
