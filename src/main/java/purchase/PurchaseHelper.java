package purchase;

import android.content.Context;

import com.elneren.and.proxy.MainActivity;

/**
 * The ad dialog's "buy pro": runs the main screen's remove-ads purchase.
 */
public class PurchaseHelper {
    public static void openPurchase(Context context) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).startBuy();
        }
    }
}
