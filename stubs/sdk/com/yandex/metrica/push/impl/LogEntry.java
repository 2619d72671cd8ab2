// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves. Internal log
// types that the PushLogger kept in src/main/java writes through.
package com.yandex.metrica.push.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogEntry implements LogPayload {

    private final String event;
    private final String categoryId;
    private final String message;
    private final Map<String, String> details;

    public LogEntry(String event, String categoryId) {
        this(event, categoryId, null, Collections.<String, String>emptyMap());
    }

    LogEntry(String event, String categoryId, String message, Map<String, String> details) {
        this.event = event;
        this.categoryId = categoryId;
        this.message = message;
        this.details = Collections.unmodifiableMap(new LinkedHashMap<>(details));
    }

    @Override
    public String getEvent() {
        return event;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Map<String, String> getDetails() {
        return details;
    }
}
