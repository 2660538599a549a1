/*
 * A timer task whose kind chooses its work. Kind 0 posts a DelayedTask to the main looper. Any
 * other kind copies the current proxy traffic counters into an array and posts them to the
 * ProxyService main handler through a TaskRunnable.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import com.elneren.and.proxy.handler.bean.TrafficRecord
import com.elneren.and.proxy.service.ProxyService
import app.color.TaskRunnable
import core.ProxyState
import billingcore.DelayedTask
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class TrafficUpdateTask(val target: Any, val kind: Int) : TimerTask() {
    override fun run() { when (kind) {
        0 -> Handler(Looper.getMainLooper()).post(DelayedTask(this, 5))
        else -> {
        val proxyState = ProxyState.instance
        // If no handler or traffic record exists yet, this run posts nothing.
        val TR: TrafficRecord = proxyState.handler?.trafficRecord ?: return
        val service = target as ProxyService
        // The index order is fixed: 0 current received, 1 current sent, 2 total received, 3 total
        // sent.
        val values = arrayOfNulls<Long>(4)
        values[0] = TR.curReceive
        values[1] = TR.curSent
        values[2] = TR.totalReceive
        values[3] = TR.totalSent
        val ref = Ref.ObjectRef<Array<Long?>>()
        ref.element = values
        service.mMainHandler.post(TaskRunnable(service, 4, ref))
        return
    }
    } }
}
