// Stand-in for the ads-adservices MeasurementManager helpers the attribution fragment calls.
// Compile-only.
package app.attribution;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.os.OutcomeReceiver;
import android.view.InputEvent;

import java.util.concurrent.Executor;

/**
 * Every request call throws in this stub, while the platform's MeasurementManager runs it and
 * answers through the OutcomeReceiver.
 */
public final class MeasurementApi {
    public static Class<MeasurementManager> serviceClass() {
        return MeasurementManager.class;
    }

    public static MeasurementManager asManager(Object service) {
        return (MeasurementManager) service;
    }

    public static Object buildDeletionRequest() {
        throw new UnsupportedOperationException();
    }

    public static Object buildWebSourceRequest() {
        throw new UnsupportedOperationException();
    }

    public static Object buildWebTriggerRequest() {
        throw new UnsupportedOperationException();
    }

    public static void getMeasurementStatus(MeasurementManager manager, Executor executor, OutcomeReceiver<Integer, Exception> receiver) {
        throw new UnsupportedOperationException();
    }

    public static void registerSourceWithEvent(MeasurementManager manager, Uri uri, InputEvent inputEvent, Executor executor, OutcomeReceiver<Object, Exception> receiver) {
        throw new UnsupportedOperationException();
    }

    public static void registerTrigger(MeasurementManager manager, Uri uri, Executor executor, OutcomeReceiver<Object, Exception> receiver) {
        throw new UnsupportedOperationException();
    }
}
