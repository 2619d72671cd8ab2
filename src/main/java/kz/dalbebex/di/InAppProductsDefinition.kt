package kz.dalbebex.di

import kz.albevo.payments.domain.inapp.models.InAppProducts
import kz.dalbebex.payment.domain.model.DalbebexInAppProducts
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InAppProductsDefinition : Function2<Scope, ParametersHolder, InAppProducts> {
    /**
     * Always returns the same DalbebexInAppProducts object, whatever the scope or parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): InAppProducts = DalbebexInAppProducts
}
