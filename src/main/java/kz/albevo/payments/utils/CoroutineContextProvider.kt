/*
 * Supplies the coroutine contexts for main-thread work and for blocking I/O.
 */
package kz.albevo.payments.utils

import kotlin.coroutines.CoroutineContext

internal interface CoroutineContextProvider {
    val main: CoroutineContext
    val io: CoroutineContext
}
