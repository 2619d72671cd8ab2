/*
 * Contract for handling a push's raw string data within the application.
 */
package kz.albevo.pushsubscriber.domain

import android.app.Application

interface PushProcessor {
    fun processPush(application: Application, data: Map<String, String>)
}
