/*
 * Provides Koin injection that resolves a dependency on first access inside a synchronized lazy,
 * so concurrent first reads share one resolution.
 */
package kz.albevo.koinextensions

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.java.KoinJavaComponent

object SyncKoinJavaComponent {

    inline fun <reified T: Any> KoinComponent.inject(
        qualifier: Qualifier? = null,
        noinline parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<T>(qualifier, parameters) }

    /**
     * Java callers get static overloads for the optional qualifier and parameters; the lookup goes
     * through KoinJavaComponent.get with the given class.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> inject(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinJavaComponent.get(
                clazz,
                qualifier,
                parameters
            )
        }
}
