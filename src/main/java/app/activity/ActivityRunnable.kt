/*
 * Runs one of five actions picked by kind against target. It can notify a ReadyCallback, send a
 * DeferredTask to a provider's executor, run a UDPHandler's scheduled work, clear a
 * ServerAdapter's selectMode, or recreate an Activity. The kind is fixed at construction, and
 * target must be the type that kind casts to, or run throws ClassCastException. For an Activity
 * below API 28, a reflective path may run first, with an ActivityLifecycleTracker registered on
 * the application. A missing member, a null token or thread, or any Throwable falls back to a
 * plain recreate.
 */
package app.activity

import android.app.Activity
import android.os.Build
import android.os.Handler
import app.compat.ActivityLifecycleTracker
import app.compat.ActivityReflection
import com.google.android.gms.measurement.internal.C0_2
import com.elneren.and.proxy.handler.UDPHandler
import com.elneren.and.proxy.service.ServerAdapter
import tasks.DeferredTask
import deferred.DeferredProvider
import executors.TaskExecutor

/**
 * The type target needs depends on kind: 0 needs ReadyCallback, 1 DeferredProvider, 2 UDPHandler,
 * 3 ServerAdapter, and any other value, negatives included, needs Activity.
 */
class ActivityRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ReadyCallback).onReady()
            // The provider itself, with the value 4, goes into a new DeferredTask, and the
            // executor it holds must be a TaskExecutor.
            1 -> (target as DeferredProvider).apply {
                (executor as TaskExecutor).execute(DeferredTask(this, 4))
            }
            2 -> UDPHandler.runScheduled(target as UDPHandler)
            // TaskRunnable kind 5 schedules this case on the same adapter 300 ms after it toggles
            // the VPN.
            3 -> (target as ServerAdapter).selectMode = false
            // recreates the activity; below API 28 through the reflective relaunch path
            else -> (target as Activity).takeIf { activity -> !activity.isFinishing }?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    recreate()
                } else {
                    val isOreo: Boolean =
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                    val relaunchMethod = ActivityReflection.relaunchMethod

                    if ((!isOreo || relaunchMethod != null) && (ActivityReflection.legacyStopMethod != null || ActivityReflection.stopMethod != null)) {
                        try {
                            // Both fields are read from this activity. When either value is null
                            // the lets do nothing and control reaches the plain recreate at the
                            // end.
                            val token: Any? = ActivityReflection.tokenField.get(this)
                            token?.let {
                                val activityThread: Any? = ActivityReflection.mainThreadField.get(this)
                                activityThread?.let {
                                    // The tracker is registered on the application before any
                                    // relaunch, and it is posted to the main handler in a C0_2
                                    // together with the token.
                                    val refListener =
                                        ActivityLifecycleTracker(this)
                                    application.registerActivityLifecycleCallbacks(refListener)

                                    val mainHandler: Handler = ActivityReflection.mainHandler
                                    mainHandler.post(C0_2(refListener, 21, token))

                                    try {
                                        if (isOreo) {
                                            // The relaunch gets the activity thread and token plus
                                            // fixed null, 0 and false arguments. If it returns,
                                            // run ends without the fallback recreate; if it
                                            // throws, the outer catch leads to it.
                                            relaunchMethod!!.invoke(
                                                activityThread,
                                                token,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false
                                            )
                                            return@apply
                                        } else {
                                            this.recreate()
                                        }

                                        // After the non-Oreo recreate, this return keeps the
                                        // fallback at the end from recreating a second time.
                                        return@apply
                                    } finally {
                                        // Because this is a finally, the application and tracker
                                        // are posted to the main handler whether the relaunch or
                                        // recreate returned or threw.
                                        mainHandler.post(
                                            C0_2(application, 22, refListener)
                                        )
                                    }
                                }
                            }
                        } catch (ignored: Throwable) {
                        }
                    }

                    // Reached when the reflective members are missing, when the token or thread is
                    // null, or after any Throwable caught above.
                    recreate()
                }
            }
        }
    }
}
