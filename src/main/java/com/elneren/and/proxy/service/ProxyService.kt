/*
 * Runs the VPN tunnel for one saved server, chosen by the id in the start intent, and keeps a
 * foreground notification that shows live traffic. onStartCommand finds the ServerBean and starts
 * a ServiceRunnable thread. The companion's initServerAddress puts the server's socket address
 * into the shared ProxyState and posts back to the main thread. While the service lives it is
 * registered in ProxyState, and a one-second timer task drives updateNotification, which needs the
 * builder saved by onCreateNotification. On destroy the notification, timer and shared state are
 * cleared and the server list is saved as JSON.
 */
package com.elneren.and.proxy.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.lanvinia.netcore.service.BaseVpnService
import com.google.gson.Gson
import com.elneren.and.proxy.MainActivity
import com.elneren.and.proxy.R
import com.tencent.mmkv.MMKV
import androidx.core.app.NotificationCompat
import format.TrafficFormatter
import java.net.InetSocketAddress
import java.util.Timer
import storage.ServerStore
import app.util.CompatUtils
import np.NPFog
import core.ProxyState
import storage.PrefsStore
import app.ads.TrafficUpdateTask

class ProxyService : BaseVpnService() {

    /**
     * Gives the server's protocolType, 1 only for "HTTP/HTTPS", and falls back to 2 while no
     * server has been loaded yet.
     */
    override fun getProtocolType(): Int = mCurServerBean?.protocolType ?: 2

    override fun getNotificationID(): Int = 0x110

    private var mServerID = 0L

    var mCurServerBean: ServerBean? = null

    var mCurTrafficFlowStr: String? = null

    private var mTimer: Timer? = null

    private fun startTimer() {
        // Cancels any earlier timer first, so calling this again never leaves two update tasks
        // running.
        mTimer?.cancel()
        val timer = Timer()
        mTimer = timer
        // The task first runs after a 1000 ms delay and then every 1000 ms.
        timer.schedule(TrafficUpdateTask(this, 1), 1000L, 1000L)
    }

    private fun stopTimer() {
        mTimer?.cancel()
        mTimer = null
    }

    private var mNotificationBuilder: NotificationCompat.Builder? = null

    /**
     * Stays false until onStartCommand has found the server in ServerStore.
     */
    override fun isFinishInit(): Boolean = mCurServerBean != null

    /**
     * Gives the tunnel one /32 address and a default route, so all IPv4 traffic enters it, and
     * returns that same address as an int.
     */
    override fun onBuildEstablish(builder: VpnService.Builder?): Int {
        val ip = CompatUtils.ipToInt("10.8.0.2")

        builder!!.addAddress("10.8.0.2", 32)

        builder.addRoute("0.0.0.0", 0)

        // Becomes true only once at least one non-empty package name has been added.
        var sharedUid = false
        val cur = mCurServerBean
        cur?.run {
            // In proxy mode 1 the listed apps are allowed, otherwise they are excluded
            if (this.proxyMode != 0) {
                // Example: proxyMode 2 with apps ["a", ""] disallows only "a", because the empty
                // entry is skipped.
                for (app in this.apps) {
                    if (TextUtils.isEmpty(app)) continue
                    val isProxy = this.proxyMode == 1
                    addApp(builder, isProxy, app)
                    sharedUid = true
                }
            }
            // With an allow list, only the listed apps use the tunnel, so this app's own package
            // is added too; it is skipped when nothing was listed, because adding it alone would
            // leave it as the only routed app.
            if (proxyMode == 1 && sharedUid) {
                addApp(builder, true, this@ProxyService.packageName)
            }
        }
        builder.setConfigureIntent(
            PendingIntent.getActivity(
                this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
        )
        builder.setSession("AndProxy-VPN")
        return ip
    }

    override fun onCreate() {
        // The service is put into ProxyState before super.onCreate so that other code can reach it
        // during startup.
        ProxyState.instance.service = this
        startTimer()
        super.onCreate()
    }

    override fun onCreateNotification(): Notification {
        // On API 26+ creates a silent, low-importance channel whose id is the package name, the
        // same id the builder below uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(this.packageName, this.packageName, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            channel.enableVibration(false)
            channel.setSound(null, null)
            channel.enableLights(false)

            val systemService = getSystemService(Context.NOTIFICATION_SERVICE)
            (systemService as NotificationManager).createNotificationChannel(channel)
        }

        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 473204, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this, this.packageName)
        with(builder) {
            setContentTitle(getString(NPFog.d(2132198137)))
            setContentText(getString(NPFog.d(2132197965)))
            setOngoing(true)
        }
        with(builder) {
            setSmallIcon(R.drawable.zn_notification_status)
            setWhen(System.currentTimeMillis())
        }
        with(builder) {
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setOnlyAlertOnce(true)
            setContentIntent(pendingIntent)
        }
        // Saved so that updateNotification can rebuild the notification with new text.
        mNotificationBuilder = builder
        return builder.build()
    }

    override fun onDestroy() {
        val systemService = getSystemService(Context.NOTIFICATION_SERVICE)
        if (systemService is NotificationManager) {
            systemService.cancel(this.notificationID)
        }

        // The timer is stopped before ProxyState is cleared, so no traffic update runs against a
        // service that is shutting down.
        stopTimer()

        with(ProxyState.instance) {
            service = null
            serverAddress = null
        }

        // Uses the same key and the same choice of store as ServerToggleListener; commit() writes
        // synchronously, before the service goes away.
        val json = Gson().toJson(ServerStore.servers)
        if (PrefsStore.usesSharedPreferences()) {
            val editor = PrefsStore.preferences.edit()
            editor.putString("server_list_s", json)
            editor.commit()
        } else {
            MMKV.defaultMMKV().encode("server_list_s", json)
        }

        super.onDestroy()
    }

    public override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mServerID = intent?.getLongExtra("server_id", 0L) ?: 0L

        // A missing intent, an id of 0 or below, or an id that ServerStore cannot find stops the
        // service; START_NOT_STICKY keeps the system from restarting it.
        if (mServerID <= 0) {
            this.stopSelf()
            return START_NOT_STICKY
        }
        mCurServerBean = ServerStore.find(mServerID)
        mCurServerBean ?: run {
            this.stopSelf()
            return START_NOT_STICKY
        }

        // ServiceRunnable is started here with 1 and posted with 0 from initServerAddress.
        Thread(ServiceRunnable(this, 1)).start()

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * A null isProxy is treated as disallow; builder errors, such as a package that is not
     * installed, are ignored so one bad entry does not stop setup.
     */
    private fun addApp(builder: VpnService.Builder, isProxy: Boolean?, app: String) {
        try {
            if (isProxy == true) {
                builder.addAllowedApplication(app)
            } else {
                builder.addDisallowedApplication(app)
            }
        } catch (e: Exception) {
        }
    }

    fun updateNotification(downSpeed: Long, upSpeed: Long, downTotal: Long, upTotal: Long) {
        // Does nothing until the service is running and onCreateNotification has saved a builder.
        if (!isRunning()) return
        val builder = mNotificationBuilder ?: return
        // Example: upTotal and downTotal give the totals in the title, and the speeds below give
        // text like "<up>/s↑ <down>/s↓".
        val title = getString(NPFog.d(2132197965)) + "(" + TrafficFormatter.formatBytes(upTotal) + "↑ " + TrafficFormatter.formatBytes(downTotal) + "↓)"

        val text = TrafficFormatter.formatBytes(upSpeed) + "/s↑ " + TrafficFormatter.formatBytes(downSpeed) + "/s↓"

        with(builder) {
            setOnlyAlertOnce(true)
            setContentTitle(title)
            setContentText(text)
        }

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try {
            // A failure in notify is printed, not thrown, so the periodic caller carries on.
            manager.notify(this.notificationID, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * Static wrapper so that Java callers can reach finishInit.
         */
        @JvmStatic
        fun finishInit(service: ProxyService) {
            service.finishInit()
        }

        @JvmStatic
        fun initServerAddress(service: ProxyService) {
            // serverAddress is set from the current bean, or to null when there is none, and
            // ServiceRunnable mode 0 is posted to the main looper in both cases; building
            // InetSocketAddress from a host name tries to resolve it on the calling thread.
            with(ProxyState.instance) {
                val bean = service.mCurServerBean
                serverAddress = if (bean != null) {
                    val port = bean.port
                    InetSocketAddress(service.mCurServerBean?.address, port)
                } else {
                    null
                }

                Handler(Looper.getMainLooper()).post(ServiceRunnable(service, 0))
            }
        }
    }
}
