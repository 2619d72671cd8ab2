/*
 * Lazily resolves a ComplexDetailsRouter from Koin for the stored component, passing along the
 * captured qualifier and optional parameter factory.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ComplexDetailsRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ComplexDetailsRouter? {

    override fun invoke(): ComplexDetailsRouter? {
        // Resolution repeats on every invocation. A null qualifier targets the default definition,
        // and a null parameters factory resolves it without injected parameters.
        return callbacks.getKoinScope().get(ComplexDetailsRouter::class, qualifier, parameters)
    }
}
