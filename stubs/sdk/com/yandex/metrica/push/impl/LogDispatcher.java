// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves. Internal log
// types that the PushLogger kept in src/main/java writes through.
package com.yandex.metrica.push.impl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Collects reported entries and writes them to the Android log on flush. */
public final class LogDispatcher {

    private static final String TAG = "AppMetricaPush";
    private static final List<String> pending = new ArrayList<>();

    private LogDispatcher() {
    }

    public static synchronized void report(String event, String categoryId, String message, Map<String, String> details) {
        pending.add(event + " [" + categoryId + "] " + (message != null ? message : "") + " " + details);
    }

    public static synchronized void flush() {
        for (String line : pending) {
            Log.d(TAG, line);
        }
        pending.clear();
    }
}
