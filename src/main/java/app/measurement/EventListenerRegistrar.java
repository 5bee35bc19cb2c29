/*
 * Registers a listener with the service in measurementService, once per listener as judged by
 * equals. The duplicate check and the insertion of the listener with its l1_2 wrapper into
 * service.e share one lock, so concurrent calls cannot add the same listener twice. The wrapper is
 * then registered through service.h when that is non-null, and otherwise, or after a caught
 * exception, handed to service.b.
 */
package app.measurement;

import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.r1_2;

import t3.a5_2;

public final class EventListenerRegistrar {
    public final r1_2 measurementService;

    public interface OnEventListener extends a5_2 {
    }

    public EventListenerRegistrar(r1_2 measurementService) {
        this.measurementService = measurementService;
    }

    public final void registerListener(OnEventListener listener) {
        r1_2 service = measurementService;
        l1_2 wrapper;
        synchronized (service.e) {
            for (int i = 0; i < service.e.size(); i++) {
                // A duplicate only logs a warning; no wrapper is created and nothing is registered
                // again.
                if (listener.equals(service.e.get(i).first)) {
                    Log.w(service.a, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new l1_2(listener);
            service.e.add(new Pair<>(listener, wrapper));
        }
        if (service.h != null) {
            try {
                service.h.registerOnMeasurementEventListener(wrapper);
                // Returning here leaves the fallback below for when h is null or one of the caught
                // exceptions occurred; any other exception propagates to the caller.
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(service.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Retry the registration on the service's own worker.
        service.b(new d1_2(service, wrapper, 1));
    }
}
