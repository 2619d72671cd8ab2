/*
 * Log tag and latch count shared by the client holder.
 */
@file:JvmName("CentrifugoClientHolderKt")

package kz.albevo.messaging.centrifugoV2.data

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("CentrifugoClientHolder")
internal const val LATCH_COUNT = 1
