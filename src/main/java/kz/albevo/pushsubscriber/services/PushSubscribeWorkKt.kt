@file:JvmName("PushSubscribeWorkKt")

package kz.albevo.pushsubscriber.services

import kz.albevo.sdk.util.Logger

/**
 * Log tag shared by every class in this package.
 */
internal val TAG: String = Logger.makeLogTag("PushSubscribeWork")
