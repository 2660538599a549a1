/*
 * Wraps the platform MeasurementManager in suspend functions. The status, source and trigger calls
 * bridge the callback API to coroutines by handing cont.asOutcomeReceiver() to MeasurementApi. The
 * caller resumes with the delivered result, or the delivered error is thrown.
 */
package app.attribution

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: Context) {

    /**
     * Resolved once, at construction, from the system service. MeasurementApi supplies the service
     * class and casts the returned object.
     */
    val measurementManager: MeasurementManager = MeasurementApi.asManager(context.getSystemService(MeasurementApi.serviceClass()))

    suspend fun deleteRegistrations(request: DeletionRequest): Unit = suspendCancellableCoroutine {
        MeasurementApi.buildDeletionRequest()
        throw NullPointerException()
    }

    /**
     * Suspends until the receiver delivers the status int. Cancelling the caller ends the wait but
     * does not cancel the platform request.
     */
    suspend fun getMeasurementStatus(): Int = suspendCancellableCoroutine { cont ->
        MeasurementApi.getMeasurementStatus(measurementManager, ResultCallback(), cont.asOutcomeReceiver())
    }

    /**
     * The delivered result is discarded, so this only waits for completion or rethrows the
     * delivered error.
     */
    suspend fun registerSourceWithEvent(uri: Uri?, inputEvent: InputEvent) {
        suspendCancellableCoroutine<Any> { cont ->
            MeasurementApi.registerSourceWithEvent(measurementManager, uri, inputEvent, ResultCallback(), cont.asOutcomeReceiver())
        }
    }

    suspend fun registerTrigger(uri: Uri?) {
        suspendCancellableCoroutine<Any> { cont ->
            MeasurementApi.registerTrigger(measurementManager, uri, ResultCallback(), cont.asOutcomeReceiver())
        }
    }

    suspend fun registerWebSource(request: WebSourceRequest): Unit = suspendCancellableCoroutine {
        MeasurementApi.buildWebSourceRequest()
        throw NullPointerException()
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest): Unit = suspendCancellableCoroutine {
        MeasurementApi.buildWebTriggerRequest()
        throw NullPointerException()
    }
}
