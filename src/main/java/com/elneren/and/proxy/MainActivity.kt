/*
 * Main screen of a proxy app that ties together the VPN service, in-app billing, banner ads and
 * rewarded ads. onCreate binds the views by hand, sets up navigation, then calls initBill and
 * loadAD. toggleVPN either tears down the running proxy or goes through checkAndShowRewardAD to
 * startVPN. When VPN consent is needed, startVPN waits for onActivityResult to post on the "start"
 * channel, which re-enters toggleVPN. Proxy handlers are shared with ProxyService through the
 * ProxyState singleton, and must be set there before the service is started.
 */
package com.elneren.and.proxy

import billingcore.EventFactory
import billingcore.Results
import Y0.s_2
import app.reward.AdTrigger
import app.ads.AdStub
import app.ads.RewardAdManager
import app.ads.RewardedAdLoader
import app.adsdk.AdRequestData
import app.rewarded.RewardedAdFormat
import billing.BillingManager
import billing.PurchaseQuerier
import app.bridge.MultiAdapter
import app.common.FutureHolder
import storage.PrefsStore
import core.AppStateHolder
import core.ProxyState
import databinding.ActivityMainBinding
import androidx.appcompat.app.AppCompatActivity
import notification.NotificationUtils
import ui.MenuActions

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController

import com.android.billingclient.api.SkuDetails
import com.google.android.gms.activity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.V7
import com.google.android.gms.internal.ads.p9
import com.elneren.and.proxy.handler.HTTPProxyHandler
import com.elneren.and.proxy.handler.Socks5ProxyHandler
import com.elneren.and.proxy.handler.UDPHandler
import com.elneren.and.proxy.handler.adapter.Socks5Adapter
import com.elneren.and.proxy.handler.adapter.TunnelAdapter
import com.elneren.and.proxy.service.ProxyService
import com.elneren.and.proxy.service.ServerBean
import com.tencent.mmkv.MMKV

import storage.ServerStore

import np.NPFog

import app.compat.NotificationPermission
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import util.ViewUtils

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Public field so other code can read or clear it. Built by createBuyTrigger and cleared by
     * hideBill; startBuy only acts while it is set.
     */
    @JvmField
    var mBuyTrigger: AdTrigger? = null
    /**
     * Trigger from the last flag-2 rewarded-ad load. showFullAd shows it, and onRewardAdLoaded
     * clears it.
     */
    private var trigger: AdTrigger? = null

    private val notificationUtils = NotificationUtils()

    lateinit var binding: ActivityMainBinding

    /**
     * Set on the first real loadAD attempt and never reset, so an activity instance requests at
     * most one banner.
     */
    private var isLoadAD = false

    /**
     * Both branches hide the buy button. When BillingManager reports the feature, the banner views
     * are removed and ads released; otherwise the banner is loaded and ads initialised. loadAD
     * will not reload after an earlier load, because isLoadAD stays true.
     */
    fun checkAndShowOrHideAd() {
        if (BillingManager.isFeatureSupported()) {
            binding.buyButton.visibility = View.GONE
            (binding.adLayout.content as FrameLayout).removeAllViews()
            (binding.adLayout.content as FrameLayout).visibility = View.GONE
            App.getInstance().releaseAds()
        } else {
            binding.buyButton.visibility = View.GONE
            loadAD()
            App.getInstance().initAds()
        }
    }

    /**
     * The VPN always starts, and no ad is involved when BillingManager reports the feature.
     * Otherwise the show_reward_ad setting picks the ad path after startVPN is called. For
     * example, "2" with show=true shows the dialog and also loads a rewarded ad, while "1" only
     * shows the dialog.
     */
    private fun checkAndShowRewardAD(serverId:Long, show:Boolean){
        if (BillingManager.isFeatureSupported()) {
            startVPN(serverId)
        } else {
            var flag = 0
            try {
                // Prefers PrefsStore preferences when present and falls back to MMKV,
                // defaulting to "1". A non-numeric value leaves flag at 0, which shows no ad.
                val showRewardAd = (if(PrefsStore.usesSharedPreferences()) PrefsStore.preferences.getString("show_reward_ad", "1") else MMKV.defaultMMKV().decodeString("show_reward_ad") ?: "1")
                flag = Integer.parseInt(showRewardAd)
            }catch (e:Exception){
                e.printStackTrace()
            }

            // Runs before any ad logic, so an ad failure never blocks starting the VPN.
            startVPN(serverId)
            if (flag == 1 && show) {
                RewardAdManager.instance.showAdDialog()
            } else if (flag == 2 && show) {
                RewardAdManager.instance.showAdDialog()
                // The lambda casts its argument to RewardedAdFormat, so any other argument type
                // throws ClassCastException.
                val rewardTrigger = AdTrigger { onRewardAdLoaded(it as RewardedAdFormat) }
                trigger = rewardTrigger
                val loadCallback = RewardedAdLoader(rewardTrigger, this@MainActivity, "YOUR_REWARDED_AD_UNIT_ID")
                // Initialises the ads SDK right before the load request; loadAD does the same
                // before its banner request.
                MobileAds.a(App.getInstance())
                RewardedAdFormat.load(this, "YOUR_REWARDED_AD_UNIT_ID", AdRequestData(FutureHolder(9)), loadCallback)
            }
        }
    }

    /**
     * Skips showing when the activity is finishing or destroyed, but clears trigger in every case,
     * so showFullAd does nothing after this point.
     */
    private fun onRewardAdLoaded(rewardedAd: RewardedAdFormat) {
        if (!isFinishing && !isDestroyed) {
            val contentCallback = AdStub()
            val loadedAd = rewardedAd as V7
            try {
                // A RemoteException from this call is logged and does not stop the ad from being
                // shown below.
                loadedAd.c?.N0(s_2(contentCallback))
            } catch (e: RemoteException) {
                p9.F("#007 Could not call remote method.", e)
            }
            try {
                // Any Throwable from showing the ad is printed and swallowed, so a failing ad
                // cannot crash the activity.
                rewardedAd.b(this@MainActivity)
            }catch (t:Throwable){
                t.printStackTrace()
            }
        }
        trigger = null
    }

    private fun createBuyTrigger() {
        this.mBuyTrigger = AdTrigger { onBuyTriggerSkus(it as List<SkuDetails>?) }
    }

    /**
     * The listener is replaced on every call. With two or more SKUs the second is launched, and
     * with exactly one the first; a null or empty list launches nothing.
     */
    private fun onBuyTriggerSkus(skus: List<SkuDetails>?) {
        BillingManager.getInstance().listener = MultiAdapter(this, 26)

        if (skus != null && skus.size >= 2)
            BillingManager.getInstance().launchBillingFlow(skus[1])
        else if (skus != null && skus.isNotEmpty())
            BillingManager.getInstance().launchBillingFlow(skus[0])
    }

    /**
     * Clearing mBuyTrigger makes startBuy a no-op until initBill runs again.
     */
    fun hideBill() {
        mBuyTrigger = null
        binding.buyButton.visibility = View.GONE
        BillingManager.getInstance().reset()
    }

    /**
     * Order matters: the buy trigger is created first, then any state belonging to another
     * activity, or state that is not purchase-ready, is reset before listeners and the new client
     * are attached. A new billing client is created on every call.
     */
    private fun initBill() {
        createBuyTrigger()
        val purchaseListener = FutureHolder(this, 24)

        with(BillingManager.getInstance()) {
            // Reset only when the manager was set up for a different activity or isn't ready, so a
            // ready setup for this activity keeps its state.
            if (activity != this@MainActivity || !isPurchaseReady()) {
                reset()
            }

            adListener = purchaseListener

            // create and setup billing client
            activity = this@MainActivity
            active = false
            val updatesListener = PurchaseQuerier(this)
            val billingClient = billingcore.BillingClient(o2.d_2(), this@MainActivity, updatesListener)
            client = billingClient

            // connect the billing client to the Play Store billing service
            val stateListener = PurchaseQuerier(this)
            // Each branch hands one result to stateListener.queryPurchases: ok when ready,
            // alreadyConnecting when a equals 1, clientClosed when a equals 3; otherwise a bind is
            // attempted.
            if (billingClient.isReady()) {
                com.google.android.gms.internal.play_billing.g_2.e("BillingClient",
                    "Service connection is valid. No need to re-initialize.")
                billingClient.h(EventFactory.create(6))
                stateListener.queryPurchases(Results.ok)
            } else if (billingClient.a == 1) {
                com.google.android.gms.internal.play_billing.g_2.f("BillingClient",
                    "Client is already in the process of connecting to billing service.")
                val connectingResult = Results.alreadyConnecting
                billingClient.logEvent(EventFactory.create(37, 6, connectingResult))
                stateListener.queryPurchases(connectingResult)
            } else if (billingClient.a == 3) {
                com.google.android.gms.internal.play_billing.g_2.f("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.")
                val closedResult = Results.clientClosed
                billingClient.logEvent(EventFactory.create(38, 6, closedResult))
                stateListener.queryPurchases(closedResult)
            } else {
                // a is set to 1 before binding, so a second call during the bind takes the
                // alreadyConnecting branch.
                billingClient.a = 1
                com.google.android.gms.internal.play_billing.g_2.e("BillingClient",
                    "Starting in-app billing setup.")
                billingClient.h = D0.l_2(billingClient, stateListener)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                // Reason stays 1 if the first service has no serviceInfo. It becomes 41 when no
                // service answers the intent, 40 when the service is not in com.android.vending or
                // has no name, and 39 when bindService refuses.
                var reason = 1
                val services = billingClient.context.packageManager.queryIntentServices(intent, 0)
                if (services != null && services.isNotEmpty()) {
                    val serviceInfo = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val servicePackage = serviceInfo.packageName
                        val serviceName = serviceInfo.name
                        if ("com.android.vending" == servicePackage && serviceName != null) {
                            val component = ComponentName(servicePackage, serviceName)
                            val bindIntent = Intent(intent)
                            bindIntent.component = component
                            bindIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion)
                            // Flag 1 is Context.BIND_AUTO_CREATE. A successful bind returns from
                            // initBill, so the unavailable fallback below runs only on failure.
                            if (billingClient.context.bindService(bindIntent, billingClient.h, 1)) {
                                com.google.android.gms.internal.play_billing.g_2.e("BillingClient",
                                    "Service was bonded successfully.")
                                return
                            }
                            com.google.android.gms.internal.play_billing.g_2.f("BillingClient",
                                "Connection to Billing service is blocked.")
                            reason = 39
                        } else {
                            com.google.android.gms.internal.play_billing.g_2.f("BillingClient",
                                "The device doesn't have valid Play Store.")
                            reason = 40
                        }
                    }
                } else {
                    reason = 41
                }
                // Resets a to 0 so a later call can attempt the bind again, then reports
                // billingUnavailable together with the reason code.
                billingClient.a = 0
                com.google.android.gms.internal.play_billing.g_2.e("BillingClient",
                    "Billing service unavailable on device.")
                val unavailableResult = Results.billingUnavailable
                billingClient.logEvent(EventFactory.create(reason, 6, unavailableResult))
                stateListener.queryPurchases(unavailableResult)
            }
        }
    }

    private fun loadAD() {
        // Guards against a second banner, and against loading at all when BillingManager reports
        // the feature.
        if (isLoadAD) return
        if (BillingManager.isFeatureSupported()) return

        // Set before the destroyed check, so a call made while finishing also blocks any later
        // attempt.
        isLoadAD = true
        val contentLayout = binding.adLayout.content as FrameLayout

        val bannerListener = FrameRevealTask(this)

        if (!isDestroyed && !isFinishing) {
            val adView = S0.f_2(this)
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density: Float = outMetrics.density
            val adWidthPixels: Float = outMetrics.widthPixels.toFloat()
            // Width in dp, for example 1080 px at density 2.625 gives 411.
            var adWidth = (adWidthPixels / density).toInt()
            val adSize = getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
            adSize.d = true
            adView.setAdSize(adSize)
            adView.setAdListener(bannerListener)
            contentLayout.addView(adView)
            adView.visibility = View.VISIBLE
            MobileAds.a(App.getInstance())
            val adRequestBuilder = FutureHolder(9)
            adView.a(AdRequestData(adRequestBuilder))
        }
    }

    // Anchored adaptive banner size for the given width, capped by the screen height
    private fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, adWidth: Int): S0.e_2 {
        val resources = (context.applicationContext ?: context).resources
        val displayMetrics = resources?.displayMetrics
        val screenHeight = if (resources != null && displayMetrics != null && resources.configuration != null)
            Math.round(displayMetrics.heightPixels / displayMetrics.density)
        else -1
        if (screenHeight == -1) {
            return S0.e_2.k_3
        }
        val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
        val height = when {
            // Width 700 gives round(700/728*90) = 87.
            adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
            adWidth > 632 -> 81
            adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
            adWidth > 432 -> 68
            else -> Math.round(adWidth / 320.0f * 50.0f)
        }
        return S0.e_2(adWidth, Math.max(Math.min(height, maxHeight), 50))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate.
        activity.onCreate(this)
        super.onCreate(savedInstanceState)

        // inflate the main layout and bind its views by id
        val root = layoutInflater.inflate(NPFog.d(2131477193), null, false)
        // missingId tracks the view being looked up, so the final exception names whichever
        // required view was absent.
        var missingId = 2131296397
        val adRoot: View? = ViewUtils.findChildViewById(root, 2131296397)
        if (adRoot != null) {
            val adContainer: FrameLayout? = ViewUtils.findChildViewById(adRoot, 2131296328)
            if (adContainer == null) {
                // A missing inner ad container throws here with its own id, not missingId.
                throw NullPointerException("Missing required view with ID: " + adRoot.resources.getResourceName(2131296328))
            }
            val adLayout = FutureHolder(adContainer, 13)
            missingId = 2131296482
            val buyButton: AppCompatButton? = ViewUtils.findChildViewById(root, 2131296482)
            if (buyButton != null) {
                missingId = 2131296664
                val toolbar: Toolbar? = ViewUtils.findChildViewById(root, 2131296664)
                if (toolbar != null) {
                    val rootLayout = root as CoordinatorLayout
                    binding = ActivityMainBinding(rootLayout, adLayout, buyButton, toolbar)
                    // Must come before findNavController, which needs the nav host view to be in
                    // the activity's content.
                    setContentView(rootLayout)

                    ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) {
                            v, insets -> applyWindowInsets(v, insets)
                    }

                    setSupportActionBar(binding.toolbar)

                    val navController = findNavController(R.id.nav_host_fragment_content_main)
                    appBarConfiguration = AppBarConfiguration(navController.graph, fallbackOnNavigateUpListener = {
                        false
                    })
                    setupActionBarWithNavController(navController, appBarConfiguration)

                    // Billing is set up before the banner load, and loadAD itself returns early
                    // when BillingManager reports the feature.
                    initBill()
                    loadAD()

                    binding.buyButton.setOnClickListener {
                        onBuyButtonClicked(it)
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    companion object {
        @JvmStatic
        fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            if (topInset > 0)
                v.setPadding(v.paddingLeft, topInset, v.paddingRight, v.paddingBottom)

            return insets
        }
    }

    fun onBuyButtonClicked(view: View) {
        startBuy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases billing state tied to this activity.
        BillingManager.getInstance().reset()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_video -> {
                MenuActions.open(this)
                true
            }
            // Tries the Play Store app first and falls back to the web page. If neither resolves,
            // or starting throws, nothing happens, and the item still counts as handled.
            R.id.action_rate -> {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                    intent.setPackage("com.android.vending")
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        val webIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                        if (webIntent.resolveActivity(packageManager) != null)
                            startActivity(webIntent)
                    }
                } catch (ignored: Exception) {
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun startBuy() {
        // Shows the buy trigger only while it exists and reports status 1; any other status
        // ignores the click.
        if (mBuyTrigger != null && mBuyTrigger!!.status() == 1)
            mBuyTrigger!!.show()
    }

    fun showFullAd() {
        if (!isDestroyed && !isFinishing) {
            trigger?.show()
        }
    }

    /**
     * If the service is running, the handlers are disposed and removed from ProxyState before the
     * service stops. Otherwise the start path runs, which may show an ad.
     */
    fun toggleVPN(serverId: Long, enableReward:Boolean) {
        val proxyState: ProxyState = ProxyState.instance
        val service = proxyState.service
        if (service != null && service.isRunning) {
            proxyState.handler?.dispose()
            proxyState.handler = null
            proxyState.udpHandler?.dispose()
            proxyState.udpHandler = null
            service.stop()
            stopService(Intent(this, ProxyService::class.java))
        } else {
            checkAndShowRewardAD(serverId, enableReward)
        }
    }

    private fun onVpnStartCallback(serverId: Long, any: Any?) {
        // Re-enters toggleVPN with the reward flag off, so the ad path is not repeated after
        // consent is granted.
        toggleVPN(serverId, false)
    }

    private fun startVPN(serverId: Long) {
        // prepare returns an intent only while VPN consent is still missing. After
        // onActivityResult posts on "start", the observer calls this path again.
        val intent: Intent? = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, 24)

            // One observer at a time: an earlier, refused request's observer is dropped.
            AppStateHolder.instance.channel("start").removeObservers(this)
            AppStateHolder.instance.channel("start")
                .observe(this) { onVpnStartCallback(serverId, it) }
            return
        }

        // An unknown server id silently starts nothing.
        val serverBean: ServerBean = ServerStore.find(serverId) ?: return
        val proxyState = ProxyState.instance
        // Protocol 1 uses the HTTP handler with TunnelAdapter and never UDP. Any other value uses
        // SOCKS5, with a UDP handler only when the server enables it.
        if (serverBean.protocolType == 1) {
            proxyState.handler = HTTPProxyHandler(serverId)
            proxyState.adapterClass = TunnelAdapter::class.java
            proxyState.udpHandler = null
        } else {
            proxyState.handler = Socks5ProxyHandler(serverId)
            proxyState.adapterClass = Socks5Adapter::class.java
            if (serverBean.isOpenUDPProxy) {
                // The UDP handler shares the TCP handler's trafficRecord, so both count into one
                // record.
                proxyState.udpHandler = UDPHandler(
                    serverId,
                    proxyState.handler!!.trafficRecord
                )
            } else proxyState.udpHandler = null
        }

        // Runs after ProxyState is filled, so the service can read the handlers for server_id.
        val serviceIntent = Intent(this, ProxyService::class.java)
        serviceIntent.putExtra("server_id", serverId)
        startService(serviceIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 24 is the VPN consent prompt from startVPN. A refusal
        // is posted to "vpn_state" instead.
        if (requestCode == 24 && resultCode == RESULT_OK) {
            val liveData = AppStateHolder.instance.channel("start")
            liveData.postValue(null)
        } else if (requestCode == 24 && resultCode != RESULT_OK) {
            val liveData = AppStateHolder.instance.channel("vpn_state")
            liveData.postValue(null)
        } else if (requestCode == 2103 && resultCode == RESULT_OK) {
            val liveData = AppStateHolder.instance.channel("select_app")
            liveData.postValue(data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the POST_NOTIFICATIONS entry is examined. grantResults is not read;
        // NotificationPermission decides whether to open the settings.
        if (requestCode == 14181) {
            for (i in permissions.indices) {
                if (TextUtils.equals(
                        permissions[i],
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    if (!NotificationPermission(this).isNotificationsEnabled()) {
                        NotificationUtils.openNotificationSettings(this)
                    }

                    break
                }
            }
        }
    }

    fun requestPermission() {
        // Android 13 and later ask for the runtime permission, and only when it is denied. Older
        // versions open the notification settings when notifications are off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            )
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                    14181
                )
            }
        } else {
            if (!NotificationPermission(this).isNotificationsEnabled()) {
                NotificationUtils.openNotificationSettings(this)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Falls back to the default handling when the nav controller cannot go up.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity with RewardAdManager, whose showAdDialog is called from
        // checkAndShowRewardAD.
        RewardAdManager.instance.activity = this
    }

    override fun onPause() {
        super.onPause()
        RewardAdManager.instance.let {
            // Clears the reference only if it still points here, so another activity that resumed
            // first stays registered.
            if (it.activity == this) {
                it.activity = null
            }
        }
    }
}
