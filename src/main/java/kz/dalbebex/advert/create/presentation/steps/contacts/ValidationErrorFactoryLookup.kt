/*
 * Resolves a ValidationErrorFactory from the Koin scope of the given component each time it is
 * invoked, passing along the optional qualifier and parameters.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import android.content.ComponentCallbacks
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ValidationErrorFactoryLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ValidationErrorFactory> {
    /**
     * The lookup happens per call, so whether instances are shared depends on the Koin definition.
     */
    override fun invoke(): ValidationErrorFactory = callbacks
        .getKoinScope()
        .get(qualifier = qualifier, parameters = parameters)
}
