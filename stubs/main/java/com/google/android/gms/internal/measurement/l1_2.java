// Stand-in (stubs/): the measurement SDK's wrapper (shrunk name l1_2) that carries an event listener to the
// remote measurement service.
package com.google.android.gms.internal.measurement;

import t3.a5_2;

public final class l1_2 {
    public final a5_2 listener;

    public l1_2(a5_2 listener) {
        this.listener = listener;
    }
}
