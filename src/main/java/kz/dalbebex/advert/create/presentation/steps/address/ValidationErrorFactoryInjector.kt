/*
 * Supplies a ValidationErrorFactory when invoked by resolving it from the Koin scope of the held
 * ComponentCallbacks, using the stored qualifier and parameter producer.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.content.ComponentCallbacks

import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class ValidationErrorFactoryInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : kotlin.jvm.functions.Function0<ValidationErrorFactory> {
    /**
     * Resolution happens on every invoke, and this class keeps no result, so reuse follows the
     * Koin registration. Null qualifier or parameters reach Koin as they are.
     */
    public override operator fun invoke(): ValidationErrorFactory =
            callbacks.getKoinScope().get(clazz = ValidationErrorFactory::class, qualifier = qualifier, parameters = parameters)
}
