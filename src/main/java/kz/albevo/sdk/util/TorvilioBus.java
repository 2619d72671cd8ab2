/*
 * Hands out one shared Otto Bus for the whole process; the private constructor throws so no
 * instance can be made.
 */
package kz.albevo.sdk.util;

import com.squareup.otto.Bus;

public class TorvilioBus {
    private static final Bus sBus = new Bus();

    private TorvilioBus() {
        throw new IllegalStateException("TorvilioBus class should never have an instance.");
    }

    public static Bus getBus() {
        return sBus;
    }
}
