// Stands in for the Play Billing library's factory of log events (failure events carry a reason,
// the operation and the result; success events only the operation).
package billingcore;

public final class EventFactory {
    public static Object create(int reason, int operation, ResponseResult result) {
        return "billing operation " + operation + " failed, reason " + reason + ", response " + result.responseCode;
    }

    public static Object create(int operation) {
        return "billing operation " + operation + " succeeded";
    }
}
