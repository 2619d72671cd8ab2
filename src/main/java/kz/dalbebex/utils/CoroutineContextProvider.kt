package kz.dalbebex.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Supplies the main and IO dispatchers through open properties so subclasses can substitute other
 * contexts.
 */
open class CoroutineContextProvider {

    open val main: CoroutineContext by lazy { Dispatchers.Main }
    open val io: CoroutineContext by lazy { Dispatchers.IO }

}
