// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves. Internal log
// types that the PushLogger kept in src/main/java writes through.
package com.yandex.metrica.push.impl;

import java.util.Map;

/** One log entry: the event, its category, a message and named details. */
public interface LogPayload {

    String getEvent();

    String getCategoryId();

    String getMessage();

    Map<String, String> getDetails();
}
