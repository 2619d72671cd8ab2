// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves. Internal log
// types that the PushLogger kept in src/main/java writes through.
package com.yandex.metrica.push.impl;

/** Receives the push library's log calls. */
public interface LogSink {

    void logEvent(String event, String categoryId);

    void logCategory(String event, String categoryId);

    void logMessage(String event, String categoryId, String message);

    void logDetail(String event, String categoryId, String message);

    void logNote(String event, String categoryId, String message);

    void logStatus(String event, String categoryId, String message);

    void logAction(String event, String categoryId, String message, String actionId);

    void logActionEvent(String event, String categoryId, String actionId);

    void logStatusError(String event, String categoryId, String message, String statusId, String error);

    void logTaggedAction(String event, String categoryId, String actionId, String tag, String message);

    void logTag(String event, String categoryId, String actionId, String tag);

    void logCategoryAction(String event, String categoryId, String actionId);

    void logActionError(String event, String categoryId, String actionId, String statusId, String error);
}
