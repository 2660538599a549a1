package app.bridge

import accessibility.ViewCommand
import app.ads.AdStub
import app.ads.RewardAdManager
import app.ads.RewardAdRunnable
import adsruntime.AdsServices
import adsruntime.RequestTracker
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.view.menu.MenuBuilder
import androidx.datastore.core.CorruptionException
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase
import appbar.ToolbarBar
import billing.BillingManager
import billing.PurchaseQuerier
import billingcore.ActionTask
import billingcore.BillingClient
import billingcore.CallbackTask
import billingcore.DelayedTask
import billingcore.EventFactory
import billingcore.ResponseResult
import billingcore.Results
import cancellation.CancelTarget
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.ads.Mp
import com.google.android.gms.internal.ads.U1_2
import com.google.android.gms.internal.ads.Ua
import com.google.android.gms.internal.ads.Xb
import com.google.android.gms.internal.ads.p9
import com.google.android.gms.internal.ads.rd
import com.google.android.gms.internal.ads.ts
import com.google.android.gms.internal.ads.zzakx
import com.google.android.gms.internal.measurement.C1_2
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.common.collect.ImmutableMap
import com.google.common.reflect.v_2
import com.google.common.reflect.z_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.elneren.and.proxy.MainActivity
import config.ConfigContainer
import configstore.ParameterReader
import encoding.EncoderConfig
import encoding.JsonObjectWriter
import fallback.DefaultSettingsTransform
import functions.Transform
import handlers.MainCallback
import helpers.ActivityParents
import layout.BoundsCallback
import layout.ChildLayoutParams
import purchase.PurchaseHook
import rollouts.RolloutAssignmentRecord
import rollouts.RolloutBuilder
import rollouts.RolloutsStateSet
import settingsjson.SettingsV3Transform
import sorting.ItemComparator
import tasks.Task
import tasks.TaskContinuation
import tasks.TaskImpl
import timing.TimeSource
import work.PreferenceEntry
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements many unrelated callback interfaces in one class. Each instance wraps a single object
 * in adapter, and each callback casts adapter to the type it needs. Only the methods that match
 * the wrapped object's type can run; the others throw ClassCastException on that instance.
 */
open class MultiAdapter : androidx.activity.result.ActivityResultCallback<Any?>, TaskContinuation, ViewCommand, androidx.datastore.core.a_2, PurchaseHook, Mp, BoundsCallback, U1_2, rd, ts, MenuBuilder.Callback, androidx.core.os.CancellationSignal.OnCancelListener {

    /**
     * The one object this instance works on, set by a constructor. It stays null when the (idx,
     * isFlag) constructor is used, so any method that casts it then fails.
     */
    @JvmField
    var adapter : Any? = null
    /**
     * Selects behaviour at construction and in then(). Value 23 makes an empty type map, 3 means a
     * list of callables, 22 means the app set ID fallback path, and any other value makes then()
     * treat adapter as a Callable.
     */
    @JvmField
    val idx : Int
    constructor(idx: Int) {
        this.idx = idx
        // With idx 23, resolveTypeVariable starts from an empty map, so each lookup misses and
        // falls back to the variable's bounds. Any other idx gets a plain placeholder object.
        when (idx) {
            23 -> {     // type mappings
                adapter = ImmutableMap.of<Any,Any>()
            }
            else -> {
                adapter = Any()
                // handler bound to the main looper; the instance itself is not kept
                Handler(Looper.getMainLooper(), MainCallback(this))
            }
        }
    }

    /**
     * Sets only idx and leaves adapter null; isFlag is not stored.
     */
    constructor(idx: Int, isFlag: Boolean) {
        this.idx = idx
    }

    constructor(adapter: Any?, idx: Int) {
        this.idx = idx
        this.adapter = adapter
    }

    /**
     * Fixes idx at 3 so that then() takes the whenAllSucceed branch for this list.
     */
    constructor(list: List<*>) {
        idx = 3
        adapter = list
    }

    /**
     * Fixes idx at 8; the stored Transform is then used by a(cause).
     */
    constructor(transform: Transform) {
        idx = 8
        adapter = transform
    }

    /**
     * Resolves a type variable through the map held in adapter. A mapped variable has its mapped
     * type passed through j_2(guard).b. An unmapped variable with no bounds is returned unchanged,
     * and with bounds it goes through the bounds branch below.
     */
    fun resolveTypeVariable(
        variable: TypeVariable<*>,
        guard: com.google.common.reflect.f_2
    ): Type {
        val key = com.google.common.reflect.g_2(variable)
        val type: Type? = (adapter as ImmutableMap<Any, Type>).get(key)
        if (type == null) {
            val bounds = variable.bounds
            if (bounds.isEmpty()) {
                return variable
            }
            // The bounds go through j_2(guard).c. If v_2.a is set and the result equals the
            // original bounds element by element, the original variable is returned instead of a
            // new one.
            val types = com.google.common.reflect.j_2(guard).c(bounds)
            if (v_2.a && Arrays.equals(bounds, types)) {
                return variable
            }
            // Builds the result from the variable's generic declaration, its name and the bounds
            // from the line above.
            return z_2.e(variable.genericDeclaration, variable.name, types)
        }
        return com.google.common.reflect.j_2(guard).b(type)
    }

    /**
     * Hands the corruption exception to the Transform stored by the Transform constructor and
     * returns whatever it produces.
     */
    override fun a(cause: CorruptionException): Any? {
        val transform = adapter as Transform
        return transform.invoke(cause)
    }

    /**
     * Takes the response code from the result intent, sends it with the intent extras to the
     * receiver when one is set, and finishes the activity in every case.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as androidx.activity.result.ActivityResult
        val o = adapter as ProxyBillingActivityV2
        val data = activityResult.data
        val responseCode: Int = com.google.android.gms.internal.play_billing.g_2.b("ProxyBillingActivityV2", data).responseCode
        val receiver = o.g
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        // A log entry is written when the activity result is not -1 (Activity.RESULT_OK) or the
        // billing response code is not 0.
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.g_2.f("ProxyBillingActivityV2", "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode")
        }
        o.finish()
    }

    /**
     * Records a load as the elapsed time since startMillis. For example, a start of 1000 with a
     * current time of 1250 records 250 ms.
     */
    override fun c(kind: Int, startMillis: Long) {
        val o = adapter as RequestTracker
        o.metrics.recordLoaded(kind, System.currentTimeMillis() - startMillis)
    }

    /**
     * Dismisses the view at once by shifting it one full width sideways and making it transparent.
     * It returns false without touching the view when the behavior refuses the view.
     */
    override fun perform(f: View): Boolean {
        val o = adapter as SwipeDismissBehavior<*>
        if (!o.canSwipeDismissView(f)) {
            return false
        } else {
            var isRtl = 0
            if (androidx.core.view.ViewCompat.getLayoutDirection(f) == 1) {
                isRtl = 1
            }
            // Reads the private swipeDirection field by reflection, because its value decides
            // which way the view leaves.
            val swipeDirection = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(o)
            // Direction 0 in RTL or direction 1 in LTR moves the view left by its width, and every
            // other case moves it right. For example, direction 1 with a 300 px view in LTR gives
            // an offset of -300.
            val offset =
                if (swipeDirection == 0 && isRtl != 0 || swipeDirection == 1 && isRtl == 0) {
                    -f.width
                } else {
                    f.width
                }
            f.offsetLeftAndRight(offset)
            f.alpha = 0.0f
            return true
        }
    }

    /**
     * Bottom edge of the usable area, such as a height of 800 with 16 bottom padding giving 784.
     */
    override fun parentEnd(): Int {
        val o = adapter as RecyclerView.LayoutManager
        return o.height - o.getPaddingBottom()
    }

    /**
     * Outer top edge of a child, including its decoration inset and margin. For example, top 100,
     * inset 8 and margin 4 give 88.
     */
    override fun childStart(view: View): Int {
        val itemLayoutParams = view.layoutParams as ChildLayoutParams
        return view.top - itemLayoutParams.decorInsets.top - itemLayoutParams.topMargin
    }

    /**
     * Always reports that the menu item was not handled.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Records a failed request with its error code, its elapsed time since startMillis and the
     * query parameters.
     */
    override fun h(startMillis: Long, queryParams: String?, errorCode: Int) {
        val o = adapter as RequestTracker
        o.metrics.recordFailed(errorCode, System.currentTimeMillis() - startMillis, null, null, queryParams)
    }

    override fun i(result: Any?) {
        p9.s("Initialized webview successfully for SDKCore.")
    }

    /**
     * Branches on idx set at construction.
     */
    override fun then(task: Task): Any? {
        when( idx ) {
            3 -> {
                val o = adapter as List<*>
                val callables = ArrayList<Any?>()
                // The list is copied into a new ArrayList before it is passed on, so
                // whenAllSucceed does not receive the stored list itself.
                callables.addAll(o)
                return ActivityParents.whenAllSucceed(callables)
            }
            22 -> {
                val o = adapter as com.google.android.gms.internal.appset.g_2
                var result: Any? = task
                // Only a failed task that was not canceled is examined. A successful or canceled
                // task, a non-ApiException failure, or any status code not named below returns the
                // original task unchanged.
                if (!task.isSuccessful() && !(task as TaskImpl).canceled) {
                    val e : Exception? = task.getException()
                    if (e is ApiException) {
                        val statusCode = e.statusCode
                        // Status codes 43001, 43002, 43003 and 17 switch to the result of o.b.a().
                        // Codes 43000 and 15 become failed tasks with a readable message.
                        if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                            if (statusCode == 43000) {
                                result = ActivityParents.failedTask(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                            } else if (statusCode == 15) {
                                result = ActivityParents.failedTask(Exception("The operation to get app set ID timed out. Please try again later."))
                            }
                        } else {
                            result = o.b.a()
                        }
                    }
                }
                return result
            }
            else -> {
                // Any idx other than 3 and 22 needs a Callable in adapter, and then() returns that
                // Callable's result directly.
                val callable = adapter as Callable<*>
                return callable.call()
            }
        }
    }

    override fun childAt(index: Int): View? {
        val o = adapter as RecyclerView.LayoutManager
        return o.getChildAt(index)
    }

    override fun parentStart() : Int {
        val o = adapter as RecyclerView.LayoutManager
        return o.getPaddingTop()
    }

    /**
     * Shows a loaded rewarded ad only while the manager's activity is still alive. The listener is
     * cleared in every case, including when nothing was loaded.
     */
    override fun m(loaded: Any?) {
        val rewardedAd = loaded as? Ua
        val o = adapter as RewardAdManager
        if (rewardedAd != null) {
            val current: Activity? = o.activity
            if (current != null && !current.isFinishing && !o.activity.isDestroyed) {
                val activity = o.activity
                val callback = RewardAdRunnable(0)
                val stub = AdStub()
                // Sets a fresh AdStub on the ad before it is shown with the current activity.
                rewardedAd.c.c = stub
                rewardedAd.b(activity, C1_2(activity, 14, callback))
            }
        }
        o.listener = null
    }

    /**
     * Outer bottom edge of a child, found by adding the bottom inset and bottom margin to
     * view.bottom.
     */
    override fun childEnd(view: View): Int {
        val itemLayoutParams = view.layoutParams as ChildLayoutParams
        return view.bottom + itemLayoutParams.decorInsets.bottom + itemLayoutParams.bottomMargin
    }

    /**
     * Passes the future on unchanged to the wrapped object.
     */
    override fun o(measurementManagerFuture: zzakx?) {
        val o = adapter as Xb
        o.d(measurementManagerFuture)
    }

    override fun onCancel() {
        val o = adapter as CancelTarget
        o.cancel()
    }

    /**
     * Only acts when a window callback is set. An open overflow menu reports the panel as closed;
     * otherwise the menu is reported as opened, but only when onPreparePanel accepts it.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val o = adapter as ToolbarBar
        if (o.windowCallback != null) {
            if (o.decor.toolbar.isOverflowMenuShowing()) {
                o.windowCallback.onPanelClosed(108, menu)
            } else if (o.windowCallback.onPreparePanel(0, null, menu)) {
                o.windowCallback.onMenuOpened(108, menu)
            }
        }
    }

    /**
     * Encodes the object as JSON into a StringWriter using the encoders from the stored config. If
     * an IOException occurs, the text written up to that point is returned.
     */
    fun writeToString(pojo: Any?): String {
        val sw = StringWriter()
        try {
            val o = adapter as EncoderConfig
            val g = JsonObjectWriter(sw, o.objectEncoders, o.valueEncoders, o.fallbackEncoder, o.ignoreNullValues)
            g.add(pojo)
            g.finish()
            g.jsonWriter.flush()
        } catch (e: IOException) {
        }
        return sw.toString()
    }

    /**
     * The Boolean argument is ignored; the call only reaches the callback when one is set.
     */
    override fun r(b: Boolean) {
        val callback = (adapter as com.google.android.gms.ads.internal.overlay.a_2).g
        if (callback != null) {
            callback.U()
        }
    }

    @Throws(FirebaseRemoteConfigClientException::class)
    fun buildRolloutsState(snapshot: ConfigContainer): RolloutsStateSet {
        val rollouts = snapshot.rollouts
        val templateVersion = snapshot.templateVersion
        // A HashSet, so records that compare equal are kept once.
        val assignments = HashSet<RolloutAssignmentRecord>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val jsonObject = rollouts.getJSONObject(i)
                val rolloutId = jsonObject.getString("rolloutId")
                val keys = jsonObject.getJSONArray("affectedParameterKeys")
                // Only the first affected key is used. For example, keys ["a","b"] log a warning
                // and produce a record for "a" only.
                if (keys.length() > 1) {
                    Log.w("FirebaseRemoteConfig",
                        String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, keys))
                }
                // An empty keys array gives the key "", and its value is still read through the
                // ParameterReader.
                val parameterKey = keys.optString(0, "")
                val parameterValue = (adapter as ParameterReader).readString(parameterKey)
                val builder = RolloutBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = jsonObject.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                builder.setFlags = builder.setFlags or 1
                assignments.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw FirebaseRemoteConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutsStateSet(assignments)
    }

    /**
     * Hands out the stored job id counter and advances it. For example, a stored value of 5 with
     * maxId 100 returns 5 and stores 6, and no stored value returns 0 and stores 1.
     */
    fun allocateJobId(maxId: Int): Int {
        var jobId = 0
        // Locks on the class object, so calls from every instance are serialized around the read
        // and write of the counter.
        synchronized(MultiAdapter::class.java) {
            val o = adapter as WorkDatabase
            o.c()
            var id : Int = 0
            try {
                val nextId: Long? = o.j().j("next_job_scheduler_id")
                if (nextId != null) {
                    id = nextId.toInt()
                }
                // The next value wraps from Int.MAX_VALUE to 0 instead of overflowing.
                val next = if (id == Int.MAX_VALUE) 0 else id + 1
                o.j().m(PreferenceEntry("next_job_scheduler_id", next.toLong()))
                o.h()
            } finally {
                // Runs even when the read or write throws, closing the bracket opened by o.c().
                o.f()
            }
            // An id outside 0..maxId is not handed out. The counter is reset to 1 and 0 is returned.
            // For example, with maxId = 100 and a stored value of 101, the next call gets 1.
            if (id >= 0 && id <= maxId) {
                jobId = id
            } else {
                (adapter as WorkDatabase).j().m(PreferenceEntry("next_job_scheduler_id", 1L))
            }
        }
        return jobId
    }

    /**
     * Moves the activity's buy trigger from state 2 to state 1 while the activity is neither
     * destroyed nor finishing. Any other state is left as it is.
     */
    fun releaseBuyTrigger() {
        val o = adapter as MainActivity
        if (!o.isDestroyed && !o.isFinishing) {
            val trigger = o.mBuyTrigger
            if (trigger != null && trigger.currentState() == 2) {
                val current = o.mBuyTrigger
                if (current != null) {
                    // The state change is made while holding the trigger's own lock.
                    synchronized(current) {
                        current.state = 1
                    }
                }
            }
        }
    }

    /**
     * On response code 0, sorts the products, stores them in the billing manager, marks it active
     * and starts a query through the billing client. Any other code posts a DelayedTask to the
     * manager's handler.
     */
    fun onProductsLoaded(result: ResponseResult, products: ArrayList<Any?>?) {
        val responseCode = result.responseCode
        val o = adapter as PurchaseQuerier
        if (responseCode == 0) {
            // The products list must be non-null when the code is 0; otherwise the !! throws.
            Collections.sort(products!!, ItemComparator(1))
            val manager: BillingManager = o.billing
            manager.purchases = products
            manager.active = true
            val client = manager.client as BillingClient
            val listener = C1_2(this, 16, products, false)
            // Each failure path logs an event and calls the listener with the same zzai.zzk()
            // result, so the listener hears back even when the query never starts.
            if (!client.isReady()) {
                client.logEvent(EventFactory.create(2, 9, Results.serviceDisconnected))
                listener.r(zzai.zzk())
            } else if (TextUtils.isEmpty("inapp")) {
                com.google.android.gms.internal.play_billing.g_2.f("BillingClient",
                    "Please provide a valid product type.")
                client.logEvent(EventFactory.create(50, 9, Results.emptySkuType))
                listener.r(zzai.zzk())
            } else if (client.submit(ActionTask(client, 0, listener), 30000L, CallbackTask(client, 1, listener), client.callbackHandler()) == null) {
                client.logEvent(EventFactory.create(25, 9, client.connectionStateResult()))
                listener.r(zzai.zzk())
            }
        } else {
            val manager: BillingManager = o.billing
            (manager.handler as Handler).post(DelayedTask(manager, 7))
        }
    }

    /**
     * Reports the webview failure in three places: the exception reporter, an "sgf" event whose
     * reason is the exception message, and the log.
     */
    override fun x(e: Throwable) {
        AdsServices.instance.exceptionReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", e)
        val o = adapter as com.google.android.gms.ads.nonagon.signalgeneration.c_2
        ActivityParents.reportEvent(o.B, o.t, "sgf", Pair("sgf_reason", e.message))
        p9.y("Failed to initialize webview for loading SDKCore. ", e)
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): com.google.firebase.crashlytics.internal.settings.a_2 {
        val version = json.getInt("settings_version")
        val transform: com.google.firebase.crashlytics.internal.settings.c_2
        if (version != 3) {
            Log.e("FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                    + ". Using default settings values.", null)
            transform = DefaultSettingsTransform()
        } else {
            transform = SettingsV3Transform()
        }
        return transform.h(adapter as TimeSource, json)
    }

    /**
     * Enters and at once leaves the adapter's monitor. The call blocks until no other thread holds
     * that lock; it throws if adapter is null.
     */
    fun lockAndRelease() {
        val o = adapter!!
        synchronized(o) {
        }
    }

    companion object {
        @JvmField
        var instance: MultiAdapter? = null

        @JvmStatic
        fun obtainCollectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): MultiAdapter {
            return MultiAdapter(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected), 7)
        }
    }
}
