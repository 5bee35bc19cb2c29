// Stand-in (stubs/): a task (shrunk name d1_2) that the measurement SDK's client (r1_2) runs on its worker.
// Kind 1, the only one the app posts, registers a listener wrapper with the remote service.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public final class d1_2 implements Runnable {
    private final r1_2 service;
    private final l1_2 wrapper;
    private final int kind;

    public d1_2(r1_2 service, l1_2 wrapper, int kind) {
        this.service = service;
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            throw new UnsupportedOperationException("Unknown task kind " + kind);
        }
        r1_2.Remote remote = service.h;
        if (remote == null) {
            Log.w(service.a, "No measurement service to register the event listener with.");
            return;
        }
        try {
            remote.registerOnMeasurementEventListener(wrapper);
        } catch (RemoteException e) {
            Log.w(service.a, "Failed to register event listener on the worker.", e);
        }
    }
}
