/*
 * Defines the module-internal log tag used when the pay repository logs call failures.
 */
package kz.albevo.kolespresso.pay.data

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag(DefaultTestDataPayRepository::class.java.simpleName)
