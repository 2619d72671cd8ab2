/*
 * Default provider backed by the Main and IO dispatchers, each looked up only on first access.
 */
package kz.albevo.payments.utils

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

internal class DefaultCoroutineContextProvider : CoroutineContextProvider {
    override val main: CoroutineContext by lazy { Dispatchers.Main }
    override val io: CoroutineContext by lazy { Dispatchers.IO }
}
