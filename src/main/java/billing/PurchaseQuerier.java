/*
 * Receives billing setup and purchase-update results for one shared BillingManager. After a
 * successful setup, it queries details for one fixed in-app SKU, and on every failure it calls the
 * MultiAdapter callback with the failed result and a null list. Failed setups and purchase updates
 * are answered by posting tasks to the manager's main-looper Handler.
 */
package billing;

import billingcore.ActionTask;
import billingcore.BillingClient;
import billingcore.CallbackTask;
import billingcore.DelayedTask;
import billingcore.EventFactory;
import billingcore.ResponseResult;
import billingcore.Results;

import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.g_2;

import java.util.ArrayList;
import java.util.List;

import app.bridge.MultiAdapter;

public final class PurchaseQuerier {
   public final BillingManager billing;

   public PurchaseQuerier(BillingManager manager) {
      this.billing = manager;
   }

   // Requests the details of the in-app SKU once the billing setup has finished.
   public void queryPurchases(ResponseResult result) {
      BillingManager manager = this.billing;
      // Does nothing when the manager has no client, for example after reset.
      if (manager.client == null) {
         return;
      }

      if (result.responseCode == 0) {
         ArrayList skus = new ArrayList();
         skus.add("remove_ads_28");
         ArrayList skuList = new ArrayList(skus);
         BillingClient client = (BillingClient) manager.client;
         MultiAdapter callback = new MultiAdapter(this, 13);
         // Each failure below calls onProductsLoaded directly with the failed result and a null
         // product list, so the callback always gets an answer.
         if (!client.isReady()) {
            ResponseResult disconnected = Results.serviceDisconnected;
            client.logEvent(EventFactory.create(2, 8, disconnected));
            callback.onProductsLoaded(disconnected, null);
         } else if (TextUtils.isEmpty("inapp")) {
            g_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            ResponseResult emptyType = Results.emptySkuType;
            client.logEvent(EventFactory.create(49, 8, emptyType));
            callback.onProductsLoaded(emptyType, null);
         } else if (client.submit(new ActionTask(client, 0, skuList, callback), 30000L, new CallbackTask(client, 0, callback), client.callbackHandler()) == null) {
            ResponseResult failure = client.connectionStateResult();
            client.logEvent(EventFactory.create(25, 8, failure));
            callback.onProductsLoaded(failure, null);
         }
      } else {
         ((Handler) manager.handler).post(new DelayedTask(manager, 7));
      }
   }

   public void onPurchasesUpdated(ResponseResult result, List purchases) {
      // purchases is read only when the code is 0, and then it must be non-null. A non-empty list
      // posts a CallbackTask carrying it. An error or an empty list posts DelayedTask 6.
      if (result.responseCode == 0 && purchases.size() > 0) {
         ((Handler)this.billing.handler).post(new CallbackTask(this, purchases));
      } else {
         ((Handler)this.billing.handler).post(new DelayedTask(this, 6));
      }

   }
}
