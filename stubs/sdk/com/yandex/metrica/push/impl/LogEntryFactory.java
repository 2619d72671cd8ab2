// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves. Internal log
// types that the PushLogger kept in src/main/java writes through.
package com.yandex.metrica.push.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the entries of the log calls that carry more than an event and category. */
public final class LogEntryFactory {

    private LogEntryFactory() {
    }

    public static LogPayload forMessage(String event, String message) {
        return entry(event, null, message, "kind", "message");
    }

    public static LogPayload forDetail(String event, String message) {
        return entry(event, null, message, "kind", "detail");
    }

    public static LogPayload forNote(String event, String message) {
        return entry(event, null, message, "kind", "note");
    }

    public static LogPayload forStatus(String event, String message) {
        return entry(event, null, message, "kind", "status");
    }

    public static LogPayload forAction(String event, String categoryId, String actionId) {
        return entry(event, categoryId, null, "action", actionId);
    }

    public static LogPayload forActionEvent(String event, String actionId) {
        return entry(event, null, null, "action", actionId);
    }

    public static LogPayload forStatusError(String event, String categoryId, String statusId, String error) {
        return entry(event, categoryId, null, "status", statusId, "error", error);
    }

    public static LogPayload forTaggedAction(String event, String categoryId, String actionId, String message) {
        return entry(event, categoryId, message, "action", actionId);
    }

    public static LogPayload forTag(String event, String categoryId, String tag) {
        return entry(event, categoryId, null, "tag", tag);
    }

    public static LogPayload forCategoryAction(String event, String categoryId, String actionId) {
        return entry(event, categoryId, null, "action", actionId);
    }

    public static LogPayload forActionError(String event, String categoryId, String actionId, String error) {
        return entry(event, categoryId, null, "action", actionId, "error", error);
    }

    /** Details come as name, value pairs; null values are left out. */
    private static LogPayload entry(String event, String categoryId, String message, String... details) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < details.length; i += 2) {
            if (details[i + 1] != null) {
                map.put(details[i], details[i + 1]);
            }
        }
        return new LogEntry(event, categoryId, message, map);
    }
}
