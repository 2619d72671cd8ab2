/*
 * A channel subscription API whose single process-wide instance getInstance creates lazily, and
 * which is always a PushImpl. Callers pass channel names such as SEARCHED_CHANNEL_NAME.
 */
package kz.dalbebex.push;

import android.support.annotation.NonNull;

public abstract class PushWrapper {

    public static final String SEARCHED_CHANNEL_NAME = "searched";

    private static PushWrapper sPush;

    public static PushWrapper getInstance() {
        if (sPush == null) {
            sPush = new PushImpl();
        }

        return sPush;
    }

    public abstract void subscribeBackground(@NonNull String channel);

    public abstract void unsubscribeInBackground(@NonNull String channel);
}
