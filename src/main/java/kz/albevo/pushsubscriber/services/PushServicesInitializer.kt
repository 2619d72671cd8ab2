/*
 * Contract for setting up push services from an Android Context.
 */
package kz.albevo.pushsubscriber.services

import android.content.Context

public interface PushServicesInitializer {
    public fun initialize(context: Context)
}
