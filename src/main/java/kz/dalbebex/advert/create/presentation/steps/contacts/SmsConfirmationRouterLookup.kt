/*
 * Resolves an SmsConfirmationRouter from the Koin scope of the given component each time it is
 * invoked, with the optional qualifier and parameters.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import android.content.ComponentCallbacks
import kz.albevo.authentication.sms.SmsConfirmationRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SmsConfirmationRouterLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<SmsConfirmationRouter> {
    /**
     * Nothing is cached, so sharing of the router across calls follows the Koin definition.
     */
    override fun invoke(): SmsConfirmationRouter = callbacks.getKoinScope()
        .get(qualifier = qualifier, parameters = parameters)
}
