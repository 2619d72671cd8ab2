/*
 * Holds the destination address suffix for upstream messages and the data key for the notification
 * id.
 */
@file:JvmName("FirebaseUpstreamMessageSenderKt")

package kz.albevo.pushnotification

internal const val GCM_GOOGLE_APIS = "@gcm.googleapis.com"

internal const val UPSTREAM_NOTIFICATION_ID = "id"
