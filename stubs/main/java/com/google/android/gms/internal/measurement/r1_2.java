// Stand-in (stubs/): the measurement SDK's internal client (shrunk name r1_2), with only what
// app.measurement.EventListenerRegistrar uses: its log tag (a), its registered listeners paired with
// their wrappers (e, also their lock), an optional remote service (h) and a worker that runs a task later (b).
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import t3.a5_2;

public final class r1_2 {
    /** The remote measurement service that takes listener wrappers. */
    public interface Remote {
        void registerOnMeasurementEventListener(l1_2 wrapper) throws RemoteException;
    }

    public final String a;
    public final List<Pair<a5_2, l1_2>> e = new ArrayList<>();
    public volatile Remote h;
    private final Executor worker;

    public r1_2(String logTag, Remote remote, Executor worker) {
        this.a = logTag;
        this.h = remote;
        this.worker = worker;
    }

    public void b(Runnable task) {
        worker.execute(task);
    }
}
