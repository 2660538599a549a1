/*
 * Runs one of nine tasks picked by kind, casting target and argument to the types that kind
 * expects. Kind 4 adds a traffic sample to the current server's totals and saves the server list
 * only when the traffic text changes. It then updates the notification and the flow channel. Kind
 * 5 ends by posting ActivityRunnable kind 3 on the current looper, and kinds 6 and 7 change their
 * holder's state under its monitor.
 */
package app.color

import android.app.job.JobParameters
import android.database.SQLException
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.text.TextUtils
import app.activity.ActivityRunnable
import core.AppStateHolder
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.concurrent.a_2
import com.google.firebase.concurrent.h_2
import androidx.concurrent.futures.g_2
import com.google.gson.Gson
import com.elneren.and.proxy.MainActivity
import com.elneren.and.proxy.service.ProxyService
import com.elneren.and.proxy.service.ServerAdapter
import com.elneren.and.proxy.service.ServerBean
import com.tencent.mmkv.MMKV
import transport.TransportEvent
import transport.TransportRuntime
import inject.ProviderReference
import inject.ProviderCallback
import kotlin.jvm.internal.Ref
import storage.ServerStore
import components.DeferredHolder
import components.ProviderHolder
import app.common.FutureHolder
import storage.PrefsStore
import scheduling.PendingEventsWorker
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Only kinds 0, 1 and 6 accept a null argument. Kind 7 accepts null only while values is null, and
 * every other kind casts argument to a non-null type.
 */
class TaskRunnable(@JvmField val target: Any, @JvmField val kind: Int, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ResourceFontCallback).onRetrieved(argument as Typeface?)
            // Passing false tells JobService that the job does not need to be rescheduled.
            1 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters?, false)
            2 -> {
                val factory = target as a_2
                // Nothing restores the priority or thread policy after the runnable returns, so
                // they stay on the thread that ran this task.
                android.os.Process.setThreadPriority(factory.c)
                val policy: StrictMode.ThreadPolicy? = factory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            3 -> {
                val callable = target as Callable<*>
                val future: g_2<Any?> = (argument as FutureHolder).future as h_2<Any?>
                // Only Exception is caught, so an Error from the callable leaves the future alone
                // and escapes run.
                try {
                    future.k(callable.call())
                } catch (e: Exception) {
                    future.l(e)
                }
            }
            4 -> {
                // The array needs at least four entries: 0 and 1 are added to the totals and all
                // four go to updateNotification. For example, [100, 40, 5, 2] raises
                // dowTrafficFlow by 100 and upTrafficFlow by 40.
                val trafficRef = argument as Ref.ObjectRef<Array<Long>>

                (target as ProxyService).mCurServerBean?.apply {
                    dowTrafficFlow += trafficRef.element!![0]
                    upTrafficFlow += trafficRef.element!![1]

                    // save flow
                    val flowStr = trafficFlowStr
                    // Storage is only rewritten when the trafficFlowStr text differs from the last
                    // saved one, so updates that leave the text the same cost no write.
                    if (!TextUtils.equals(target.mCurTrafficFlowStr, flowStr)) {
                        target.mCurTrafficFlowStr = flowStr

                        // All of ServerStore.servers is serialized, and the JSON is stored under
                        // the same key in whichever store PrefsStore selects.
                        val serverList = Gson().toJson(ServerStore.servers)
                        if (PrefsStore.usesSharedPreferences()) {
                            PrefsStore.preferences.edit().apply {
                                putString("server_list_s", serverList)
                                // commit writes synchronously on this thread, and its boolean
                                // result is ignored.
                                commit()
                            }
                        } else {
                            MMKV.defaultMMKV().encode("server_list_s", serverList)
                        }
                    }
                }
                target.updateNotification(
                    trafficRef.element!![0],
                    trafficRef.element!![1],
                    trafficRef.element!![2],
                    trafficRef.element!![3]
                )

                AppStateHolder.instance.channel("flow").postValue(trafficRef.element)
            }
            5 -> (target as ServerAdapter).run {
                (fragment!!.activity as MainActivity).toggleVPN((argument as ServerBean).id, false)
                // This needs a thread with a Looper, since myLooper() is forced non-null. The
                // delayed ActivityRunnable with kind 3 clears this adapter's selectMode.
                Looper.myLooper()!!.let { looper -> Handler(looper).postDelayed(ActivityRunnable(this, 3), 300) }
            }
            6 -> (target as ProviderHolder).run {
                val provider: ProviderReference? = argument as ProviderReference?
                if (delegate !== ProviderHolder.EMPTY_PROVIDER) {
                    // Any delegate other than EMPTY_PROVIDER means a provider was already set, so
                    // a second call fails before handler is touched.
                    throw IllegalStateException("provide() can be called only once.")
                }

                // handler is taken and cleared, and delegate set, under one lock. The callback
                // runs after the lock is released.
                val callback: ProviderCallback? = synchronized(this) {
                    val callback = handler
                    handler = null
                    delegate = provider
                    callback
                }
                callback!!.handle(provider)
            }
            7 -> (target as DeferredHolder).run {
                val provider = argument as ProviderReference?

                synchronized(this) {
                    // Until values exists, providers are queued unresolved. After that, each
                    // provider is resolved with get() at once, inside the lock, and so must be
                    // non-null.
                    if (values == null) {
                        providers.add(provider)
                    } else {
                        values!!.add(provider!!.get())
                    }
                }
            }
            else -> (target as PendingEventsWorker).run {
                // The upload uses the event that withPriority(Priority.HIGHEST) returns for
                // contextHolder's value, and passes it with the value 1.
                try {
                    (contextHolder.value as TransportEvent).withPriority(Priority.HIGHEST).apply {
                        TransportRuntime.getInstance().uploader.upload(this, 1)
                    }
                } catch (e: SQLException) {
                    // a failed query still releases the latch below
                }
                (argument as CountDownLatch).countDown()
            }
        }
    }
}
