/*
 * Holds the billing and ad state shared across the app in one lazily created singleton, and drives
 * the purchase and acknowledgement calls from that state. Its fields are typed Object and are cast
 * at each use: launchBillingFlow and acknowledgePurchase treat client as a BillingClient, while
 * the app-open ad method a casts the same fields to the ad types it needs. isPurchaseReady is the
 * gate for both billing calls. launchBillingFlow checks one SkuDetails and builds a request
 * Bundle. It then submits a launch task, waits up to 5000 ms for the reply and starts
 * ProxyBillingActivity with the returned buy intent. Any failure is logged, sent to the
 * purchases-updated listener and releases the buy trigger on the MultiAdapter listener. reset
 * drops the per-session state and ends the client connection so the same instance can be set up
 * again.
 */
package billing;

import billingcore.AcknowledgeParams;
import billingcore.ActionTask;
import billingcore.BillingClient;
import billingcore.CallbackTask;
import billingcore.EventFactory;
import billingcore.LaunchTask;
import billingcore.ResponseResult;
import billingcore.Results;
import billingcore.SupportConfiguration;

import billingparams.ParamsBuilder;

import adsruntime.OverlayConfig;
import adsruntime.AdsGlobals;

import ads.client.IntValueParcel;

import overlay.OverlayLauncher;

import callbacks.AcknowledgeCallback;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Gf;
import com.google.android.gms.internal.ads.Jd;
import com.google.android.gms.internal.ads.Qi;
import com.google.android.gms.internal.ads.Rg;
import com.google.android.gms.internal.ads.Sn;
import com.google.android.gms.internal.ads.Tb;
import com.google.android.gms.internal.ads.Tg;
import com.google.android.gms.internal.ads.Vn;
import com.google.android.gms.internal.ads.Xb;
import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.id;
import com.google.android.gms.internal.ads.p9;
import com.google.android.gms.internal.ads.s7;
import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.zzai;
import com.elneren.and.proxy.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import app.bridge.MultiAdapter;

/**
 * Because every field is an Object, an assignment of the wrong type does not fail when it is
 * stored. It fails later with a ClassCastException at the first cast that reads it.
 */
public final class BillingManager implements Tg {
   /**
    * Set only by getInstance. reset does not clear it, so later calls to getInstance return the
    * same object after a reset.
    */
   public static BillingManager instance;
   /**
    * Cast to MultiAdapter when a buy attempt ends without success, and to bo in a. Null is
    * allowed, and the release steps check for it.
    */
   public Object listener;
   public Object handler;
   /**
    * Cast to BillingClient for purchases. It is null before setup and after a successful reset,
    * and isPurchaseReady treats null as not ready.
    */
   public Object client;
   public Object activity;
   public Object adListener;
   /**
    * Must be a non-null list with at least one element before isPurchaseReady returns true.
    */
   public Object purchases;

   /**
    * All of these must hold: the client is non-null, the client reports isReady, active is true,
    * and the purchases list is non-null and non-empty. A null at any step gives false, not an
    * exception.
    */
   public boolean isPurchaseReady() {
      BillingClient billingClient = (BillingClient) this.client;
      if (billingClient != null && billingClient.isReady() && this.active) {
         List purchaseList = (ArrayList) this.purchases;
         if (purchaseList != null && purchaseList.size() > 0) {
            return true;
         }
      }

      return false;
   }

   // Opens the ad overlay for an app-open ad.
   @Override
   public void a(boolean overlayFlag, Context context, Gf callback) {
      // component is used only for its E field, which supplies the overlay listener passed into
      // the parcel below.
      Jd component = (Jd) Qi.y((Xb) this.purchases);
      ((id) this.adListener).q0(true);
      s7 settings = (s7) this.handler;
      boolean isActive = this.active;
      // When active is false, the settings object is never read: applied defaults to true, state
      // to false and value to 0.0F.
      boolean applied = isActive ? settings.c(true) : true;
      boolean state;
      if (isActive) {
         // settings.b is read while holding the settings object's monitor, so the read is ordered
         // against other code that locks on that same object.
         synchronized (settings) {
            state = settings.b;
         }
      } else {
         state = false;
      }

      float value = isActive ? settings.a() : 0.0F;
      Sn config = (Sn) this.activity;
      boolean configFlag = config.O;
      OverlayConfig overlayConfig = new OverlayConfig(applied, true, state, value, overlayFlag, configFlag, false);
      // callback is optional. When it is present, c() runs before the overlay launches, and the
      // same callback is also passed into the parcel.
      if (callback != null) {
         callback.c();
      }

      OverlayLauncher launcher = AdsGlobals.current.overlayLauncher;
      Rg overlayListener = (Rg) component.E.b();
      int orientation = config.Q;
      bo requestInfo = (bo) this.listener;
      // A value of -1 in config.Q means no orientation is set, so one is taken from targeting. For
      // example, a targeting value of 2 gives orientation 6. Any value other than 1 or 2, or
      // missing targeting, logs an error and keeps config.Q, which is still -1.
      if (orientation == -1) {
         IntValueParcel targeting = requestInfo.j;
         if (targeting != null) {
            int targetOrientation = targeting.value;
            // 7 = sensor portrait, 6 = sensor landscape
            if (targetOrientation == 1) {
               orientation = 7;
            } else if (targetOrientation == 2) {
               orientation = 6;
            } else {
               p9.s("Error setting app open orientation; no targeting orientation available.");
               orientation = config.Q;
            }
         } else {
            p9.s("Error setting app open orientation; no targeting orientation available.");
            orientation = config.Q;
         }
      }

      String label = config.B;
      Vn versionInfo = config.s;
      String primaryInfo = versionInfo.b;
      String secondaryInfo = versionInfo.a;
      String requestId = requestInfo.f;
      id host = (id) this.adListener;
      Tb adClient = (Tb) this.client;
      // The final true argument and every value gathered above go to the static launch call, which
      // starts the overlay for this context.
      OverlayLauncher.launch(context, new AdOverlayInfoParcel(overlayListener, host, orientation, adClient, label, overlayConfig, primaryInfo, secondaryInfo, requestId, callback), true);
   }

   /**
    * Takes exactly one SkuDetails. If isPurchaseReady is false, no request is made and the buy
    * trigger is released at once, so the caller's buy control does not stay held.
    */
   public void launchBillingFlow(SkuDetails details) {
      if (this.isPurchaseReady()) {
         // Wrapping the single item in a list lets the shared list checks run. With one element,
         // the size check below is false and the consistency loops are skipped.
         ArrayList skuList = new ArrayList();
         skuList.add(details);
         boolean empty = skuList.isEmpty();
         if (empty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
         }

         if (empty) {
            throw null;
         }

         // A null details argument ends here with IllegalArgumentException. This method does not
         // catch it, so it reaches the caller without releasing the buy trigger.
         if (skuList.contains(null)) {
            throw new IllegalArgumentException("SKU cannot be null.");
         }

         // With several SKUs, all must share the type and the packageName of the first. Any pair
         // in which either SKU is play_pass_subs is exempt.
         if (skuList.size() > 1) {
            SkuDetails firstSku = (SkuDetails)skuList.get(0);
            String firstType = firstSku.a();
            int count = skuList.size();

            for(int i = 0; i < count; ++i) {
               SkuDetails current = (SkuDetails)skuList.get(i);
               // For example, first type inapp with a later subs SKU throws. First type
               // play_pass_subs with anything passes.
               if (!firstType.equals("play_pass_subs") && !current.a().equals("play_pass_subs") && !firstType.equals(current.a())) {
                  throw new IllegalArgumentException("SKUs should have the same type.");
               }
            }

            String packageName = firstSku.b.optString("packageName");
            int packageCount = skuList.size();

            for(int i = 0; i < packageCount; ++i) {
               SkuDetails current = (SkuDetails)skuList.get(i);
               if (!firstType.equals("play_pass_subs") && !current.a().equals("play_pass_subs") && !packageName.equals(current.b.optString("packageName"))) {
                  throw new IllegalArgumentException("All SKUs must have the same package name.");
               }
            }
         }

         SupportConfiguration flowParams = new SupportConfiguration();
         // The first SKU's JSON holds the packageName. A non-empty value sets requiresExtraParams,
         // which later makes the launch depend on extraParamsSupported.
         flowParams.requiresExtraParams = !empty && !((SkuDetails)skuList.get(0)).b.optString("packageName").isEmpty();
         // No old-SKU or external-id values are supplied, so TextUtils.isEmpty(null) is true,
         // hasOldSku is false, and the conflict check does not throw.
         boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
         boolean noExternalId = TextUtils.isEmpty(null);
         if (hasOldSku && !noExternalId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
         }

         flowParams.updateParams = new ParamsBuilder();
         flowParams.skuDetailsList = new ArrayList(skuList);
         // Any non-null entry in productDetailsList ends the launch with ClassCastException in the
         // ready branch below.
         flowParams.productDetailsList = zzai.zzk();
         BillingClient billingClient = (BillingClient) this.client;
         Activity hostActivity = (MainActivity) this.activity;
         ResponseResult result;
         // Every failing path inside this labelled block sets result and breaks out. The single
         // check after the block can then decide from result whether to release the buy trigger.
         launch: {
            // With no purchases-updated listener, the result listenerMissing is only logged with
            // event 12. There is nothing to notify, but the buy trigger is still released below.
            if (billingClient.broadcastManager != null && billingClient.broadcastManager.purchasesUpdatedListener != null) {
               if (!billingClient.isReady()) {
                  result = Results.serviceDisconnected;
                  billingClient.logEvent(EventFactory.create(2, 2, result));
                  billingClient.notifyPurchasesUpdated(result);
               } else {
                  ArrayList requestedSkus = new ArrayList();
                  requestedSkus.addAll((ArrayList)flowParams.skuDetailsList);
                  zzai productDetails = (zzai)flowParams.productDetailsList;
                  Iterator skuIterator = requestedSkus.iterator();
                  // firstSku is null only for an empty list. Here the list holds the one checked
                  // item.
                  SkuDetails firstSku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                  // Product details entries are not supported by this flow.
                  Iterator productIterator = productDetails.iterator();
                  // The ClassCastException thrown here is not caught in this method and propagates
                  // to the caller.
                  if ((productIterator.hasNext() ? productIterator.next() : null) != null) {
                     throw new ClassCastException();
                  }

                  // Calling getClass() acts as a null check. It throws NullPointerException before
                  // firstSku's JSON is read.
                  firstSku.getClass();
                  String productId = firstSku.b.optString("productId");
                  String skuType = firstSku.a();
                  // The capability checks run in order: subscriptions, extra params, multi-item
                  // and product details. The first one that fails sets the result and event code,
                  // which are 9, 18, 19 and 20. For example, a subs SKU on a client without
                  // subscriptionsSupported stops here with subscriptionsUnsupported and event 9.
                  if (skuType.equals("subs") && !billingClient.subscriptionsSupported) {
                     g_2.f("BillingClient", "Current client doesn't support subscriptions.");
                     result = Results.subscriptionsUnsupported;
                     billingClient.logEvent(EventFactory.create(9, 2, result));
                     billingClient.notifyPurchasesUpdated(result);
                  } else {
                     ((ParamsBuilder)flowParams.updateParams).getClass();
                     if (flowParams.requiresExtraParams && !billingClient.extraParamsSupported) {
                        g_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = Results.extraParamsUnsupported;
                        billingClient.logEvent(EventFactory.create(18, 2, result));
                        billingClient.notifyPurchasesUpdated(result);
                     } else if (requestedSkus.size() > 1 && !billingClient.multiItemSupported) {
                        g_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                        result = Results.multiItemUnsupported;
                        billingClient.logEvent(EventFactory.create(19, 2, result));
                        billingClient.notifyPurchasesUpdated(result);
                     } else if (!productDetails.isEmpty() && !billingClient.productDetailsSupported) {
                        g_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        result = Results.productDetailsUnsupported;
                        billingClient.logEvent(EventFactory.create(20, 2, result));
                        billingClient.notifyPurchasesUpdated(result);
                     } else {
                        Future future;
                        int eventCode;
                        // There are two request forms. A client with extraParamsSupported gets a
                        // LaunchTask carrying a Bundle, with failure event 78. Any other client
                        // gets an ActionTask with action 1 and only productId and skuType, with
                        // failure event 80.
                        if (billingClient.extraParamsSupported) {
                           boolean pendingPurchases = billingClient.pendingPurchasesEnabled;
                           billingClient.config.getClass();
                           billingClient.config.getClass();
                           boolean alternativeBilling = billingClient.alternativeBillingEnabled;
                           String libraryVersion = billingClient.libraryVersion;
                           Bundle bundle = new Bundle();
                           bundle.putString("playBillingLibraryVersion", libraryVersion);
                           ((ParamsBuilder)flowParams.updateParams).getClass();
                           // These optional fields are all given as null, so TextUtils.isEmpty
                           // returns true and none of these keys is added to the bundle.
                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              bundle.putString("accountId", (String)null);
                           }

                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              bundle.putString("obfuscatedProfileId", (String)null);
                           }

                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              bundle.putStringArrayList("skusToReplace", new ArrayList(Arrays.asList((Object[])(new String[]{(String)null}))));
                           }

                           ((ParamsBuilder)flowParams.updateParams).getClass();
                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              ((ParamsBuilder)flowParams.updateParams).getClass();
                              bundle.putString("oldSkuPurchaseToken", (String)null);
                           }

                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              bundle.putString("oldSkuPurchaseId", (String)null);
                           }

                           ((ParamsBuilder)flowParams.updateParams).getClass();
                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              ((ParamsBuilder)flowParams.updateParams).getClass();
                              bundle.putString("originalExternalTransactionId", (String)null);
                           }

                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              bundle.putString("paymentsPurchaseParams", (String)null);
                           }

                           // The pending-purchase and alternative-billing flags are copied from
                           // the client, and each is added only when it is true.
                           if (pendingPurchases) {
                              bundle.putBoolean("enablePendingPurchases", true);
                           }

                           if (alternativeBilling) {
                              bundle.putBoolean("enableAlternativeBilling", true);
                           }

                           // Starts true and is cleared only when the first SKU has no
                           // packageName. A false value rules out request type 15 below.
                           boolean hasSkuPackageName = true;
                           if (!requestedSkus.isEmpty()) {
                              ArrayList<String> skuTokens = new ArrayList<>();
                              ArrayList<String> offerTokens = new ArrayList<>();
                              ArrayList<String> offerIds = new ArrayList<>();
                              ArrayList<Integer> offerTypes = new ArrayList<>();
                              ArrayList<String> docIds = new ArrayList<>();
                              boolean hasOfferToken = false;
                              boolean hasOfferId = false;
                              boolean hasOfferType = false;
                              boolean hasDocId = false;

                              // Each SKU adds exactly one entry to offerTokens, offerIds,
                              // offerTypes and docIds, so position i in every list refers to the
                              // same SKU. skuTokens gets only non-empty tokens. The has flags
                              // record whether any SKU supplied a value.
                              for (Object item : requestedSkus) {
                                 SkuDetails sku = (SkuDetails)item;
                                 JSONObject skuJson = sku.b;
                                 if (!skuJson.optString("skuDetailsToken").isEmpty()) {
                                    skuTokens.add(sku.b.optString("skuDetailsToken"));
                                 }

                                 JSONObject offerJson = sku.b;
                                 String offerToken = offerJson.optString("offerIdToken");
                                 // The offerIdToken key is read first, and offer_id_token is used
                                 // only when the first key gives an empty string.
                                 if (offerToken.isEmpty()) {
                                    offerToken = offerJson.optString("offer_id_token");
                                 }

                                 String offerId = sku.b.optString("offer_id");
                                 // optInt returns 0 when offer_type is absent, and 0 counts as no
                                 // offer type in the flag below.
                                 int offerType = sku.b.optInt("offer_type");
                                 String docId = sku.b.optString("serializedDocid");
                                 offerTokens.add(offerToken);
                                 hasOfferToken |= !TextUtils.isEmpty(offerToken);
                                 offerIds.add(offerId);
                                 hasOfferId |= !TextUtils.isEmpty(offerId);
                                 offerTypes.add(offerType);
                                 hasOfferType |= offerType != 0;
                                 hasDocId |= !TextUtils.isEmpty(docId);
                                 docIds.add(docId);
                              }

                              // Each list is added only when its flag shows at least one real
                              // value. For example, SKUs with offer types 2 and absent give [2,
                              // 0], the flag is true, and the whole list is sent.
                              if (!skuTokens.isEmpty()) {
                                 bundle.putStringArrayList("skuDetailsTokens", skuTokens);
                              }

                              if (hasOfferToken) {
                                 bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                              }

                              if (hasOfferId) {
                                 bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                              }

                              if (hasOfferType) {
                                 bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                              }

                              if (hasDocId) {
                                 bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                              }

                              // The first SKU travels as productId and skuType on the task itself.
                              // Only SKUs from index 1 onward go into the additional lists, so
                              // three SKUs give two entries in each.
                              if (requestedSkus.size() > 1) {
                                 ArrayList<String> additionalSkus = new ArrayList<>(requestedSkus.size() - 1);
                                 ArrayList<String> additionalTypes = new ArrayList<>(requestedSkus.size() - 1);

                                 for(int i = 1; i < requestedSkus.size(); ++i) {
                                    additionalSkus.add(((SkuDetails)requestedSkus.get(i)).b.optString("productId"));
                                    additionalTypes.add(((SkuDetails)requestedSkus.get(i)).a());
                                 }

                                 bundle.putStringArrayList("additionalSkus", additionalSkus);
                                 bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                              }
                           } else {
                              ArrayList<String> additionalSkus = new ArrayList<>(productDetails.size() - 1);
                              ArrayList<String> additionalTypes = new ArrayList<>(productDetails.size() - 1);
                              ArrayList<String> skuTokens = new ArrayList<>();
                              ArrayList<String> offerTokens = new ArrayList<>();
                              ArrayList<String> docIds = new ArrayList<>();
                              if (productDetails.size() > 0) {
                                 productDetails.get(0).getClass();
                                 throw new ClassCastException();
                              }

                              bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                              if (!skuTokens.isEmpty()) {
                                 bundle.putStringArrayList("skuDetailsTokens", skuTokens);
                              }

                              if (!docIds.isEmpty()) {
                                 bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                              }

                              if (!additionalSkus.isEmpty()) {
                                 bundle.putStringArrayList("additionalSkus", additionalSkus);
                                 bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                              }
                           }

                           // Offer tokens in the bundle need offerTokensSupported on the client.
                           // Without it the launch stops with event 21 before any task is
                           // submitted.
                           if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokensSupported) {
                              result = Results.offerTokensUnsupported;
                              billingClient.logEvent(EventFactory.create(21, 2, result));
                              billingClient.notifyPurchasesUpdated(result);
                              break launch;
                           }

                           // A non-empty packageName is sent as skuPackageName. An empty one
                           // clears hasSkuPackageName.
                           if (!TextUtils.isEmpty(firstSku.b.optString("packageName"))) {
                              bundle.putString("skuPackageName", firstSku.b.optString("packageName"));
                           } else {
                              hasSkuPackageName = false;
                           }

                           if (!TextUtils.isEmpty((CharSequence)null)) {
                              bundle.putString("accountName", (String)null);
                           }

                           // The host activity's intent may name a proxy package in PROXY_PACKAGE.
                           // That name and its installed versionName are added to the bundle, or
                           // "package not found" when the package is not installed. A null intent
                           // is only logged, and the launch goes on.
                           Intent activityIntent = hostActivity.getIntent();
                           if (activityIntent == null) {
                              g_2.f("BillingClient", "Activity's intent is null.");
                           } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                              String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                              bundle.putString("proxyPackage", proxyPackage);

                              try {
                                 bundle.putString("proxyPackageVersion", billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                              } catch (PackageManager.NameNotFoundException e) {
                                 bundle.putString("proxyPackageVersion", "package not found");
                              }
                           }

                           // Highest buy-intent API version the connected client supports.
                           int requestType = billingClient.productDetailsSupported && !productDetails.isEmpty() ? 17
                                 : billingClient.skuPackageNameSupported && hasSkuPackageName ? 15
                                 : billingClient.pendingPurchasesEnabled ? 9 : 6;
                           // The request type is the highest the client supports. For example,
                           // with no product details, skuPackageNameSupported true and a
                           // packageName present, the type is 15. Without those it is 9 when
                           // pending purchases are enabled, and 6 otherwise. The task is submitted
                           // with a 5000 ms timeout and the client's uiHandler.
                           future = billingClient.submit(new LaunchTask(billingClient, requestType, productId, skuType, flowParams, bundle), 5000L, null, billingClient.uiHandler);
                           eventCode = 78;
                        } else {
                           future = billingClient.submit(new ActionTask(billingClient, 1, productId, skuType), 5000L, null, billingClient.uiHandler);
                           eventCode = 80;
                        }

                        try {
                           // A null future means the task was not accepted. This is reported as
                           // serviceDisconnected with event 25.
                           if (future == null) {
                              result = Results.serviceDisconnected;
                              billingClient.logEvent(EventFactory.create(25, 2, result));
                              billingClient.notifyPurchasesUpdated(result);
                              break launch;
                           }

                           // This blocks the calling thread for up to 5000 ms while it waits for
                           // the reply bundle.
                           Bundle response = (Bundle)future.get(5000L, TimeUnit.MILLISECONDS);
                           int responseCode = g_2.a(response, "BillingClient");
                           String debugMessage = g_2.c(response, "BillingClient");
                           // A non-zero code becomes the result together with the reply's debug
                           // message. The event code is 23 when a reply bundle exists, otherwise
                           // the branch's 78 or 80.
                           if (responseCode != 0) {
                              StringBuilder message = new StringBuilder("Unable to buy item, Error response code: ");
                              message.append(responseCode);
                              g_2.f("BillingClient", message.toString());
                              ResponseResult failure = Results.of(responseCode, debugMessage);
                              billingClient.logEvent(EventFactory.create(response != null ? 23 : eventCode, 2, failure));
                              billingClient.notifyPurchasesUpdated(failure);
                              result = failure;
                              break launch;
                           }

                           // On success, the BUY_INTENT PendingIntent from the reply is wrapped in
                           // an Intent for ProxyBillingActivity, which is started from the host
                           // activity. The purchase outcome is not known at this point.
                           Intent buyIntent = new Intent(hostActivity, ProxyBillingActivity.class);
                           buyIntent.putExtra("BUY_INTENT", (PendingIntent)response.getParcelable("BUY_INTENT"));
                           hostActivity.startActivity(buyIntent);
                        } catch (TimeoutException | CancellationException e) {
                           g_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                           result = Results.serviceTimeout;
                           billingClient.logEvent(EventFactory.create(4, 2, result));
                           billingClient.notifyPurchasesUpdated(result);
                           break launch;
                        } catch (Exception e) {
                           g_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                           result = Results.serviceDisconnected;
                           billingClient.logEvent(EventFactory.create(5, 2, result));
                           billingClient.notifyPurchasesUpdated(result);
                           break launch;
                        }

                        result = Results.ok;
                     }
                  }
               }
            } else {
               result = Results.listenerMissing;
               billingClient.logEvent(EventFactory.create(12, 2, result));
            }
         }

         // Any non-zero result releases the buy trigger, including listenerMissing. A successful
         // launch leaves the trigger held here.
         if (result.responseCode != 0) {
            MultiAdapter adapter = (MultiAdapter) this.listener;
            if (adapter != null) {
               adapter.releaseBuyTrigger();
            }
         }
      } else {
         MultiAdapter adapter = (MultiAdapter) this.listener;
         if (adapter != null) {
            adapter.releaseBuyTrigger();
         }

      }
   }

   /**
    * Read by isPurchaseReady and a, and set to false by reset.
    */
   public boolean active;
   public static boolean isFeatureSupported() {
      return true;
   }
   /**
    * The acknowledgement is sent only when the manager is ready and purchaseState is not 4, where
    * an absent purchaseState reads as 1. The acknowledged key must also be present and false,
    * because an absent key defaults to true and is skipped. The token comes from token, falling
    * back to purchaseToken.
    */
   public static void acknowledgePurchase(BillingManager manager, Purchase purchase) {
      if (manager.isPurchaseReady() && purchase.c.optInt("purchaseState", 1) != 4) {
         JSONObject purchaseJson = purchase.c;
         if (!purchaseJson.optBoolean("acknowledged", true)) {
            String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
            if (token == null) {
               throw new IllegalArgumentException("Purchase token must be set");
            } else {
               AcknowledgeParams params = new AcknowledgeParams();
               params.purchaseToken = token;
               BillingClient billingClient = (BillingClient) manager.client;
               AcknowledgeCallback callback = new AcknowledgeCallback();
               // The failure branches only log an event with operation code 3 and never call
               // callback. A successful submission uses a 30000 ms timeout and a CallbackTask. A
               // null submission logs the client's connection state with event 25.
               if (!billingClient.isReady()) {
                  billingClient.logEvent(EventFactory.create(2, 3, Results.serviceDisconnected));
               } else if (TextUtils.isEmpty(params.purchaseToken)) {
                  g_2.f("BillingClient", "Please provide a valid purchase token.");
                  billingClient.logEvent(EventFactory.create(26, 3, Results.invalidPurchaseToken));
               } else if (!billingClient.pendingPurchasesEnabled) {
                  billingClient.logEvent(EventFactory.create(27, 3, Results.pendingPurchasesRequired));
               } else if (billingClient.submit(new ActionTask(billingClient, 2, params, callback), 30000L, new CallbackTask(billingClient, 3, callback), billingClient.callbackHandler()) == null) {
                  billingClient.logEvent(EventFactory.create(25, 3, billingClient.connectionStateResult()));
               }

            }
         }
      }
   }
   /**
    * synchronized, so concurrent first calls create only one instance. The Handler is bound to the
    * main looper, so tasks posted to it run on the UI thread.
    */
   public static synchronized BillingManager getInstance() {
      if (instance == null) {
         BillingManager manager = new BillingManager();
         manager.handler = new Handler(Looper.getMainLooper());
         instance = manager;
      }

      return instance;
   }
   /**
    * Clears the per-session fields but keeps handler and instance. endConnection runs only when a
    * client exists, and any exception from it or from the assignment after it is discarded.
    */
   public void reset() {
      this.listener = null;
      this.adListener = null;
      this.active = false;
      this.purchases = null;
      this.activity = null;
      try {
         BillingClient billingClient = (BillingClient) this.client;
         if (billingClient != null) {
            billingClient.endConnection();
         }

         this.client = null;
      } catch (Exception e) {
      }
   }

}
