/*
 * Resolves a SimplePhoneNumberFormatter from the Koin scope of the given component each time it is
 * invoked, applying the optional qualifier and parameters.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import android.content.ComponentCallbacks
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PhoneNumberFormatterLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<SimplePhoneNumberFormatter> {
    /**
     * No instance is kept here, so whether repeated calls share one formatter depends on the Koin
     * definition.
     */
    override fun invoke(): SimplePhoneNumberFormatter = callbacks
        .getKoinScope()
        .get(qualifier = qualifier, parameters = parameters)
}
