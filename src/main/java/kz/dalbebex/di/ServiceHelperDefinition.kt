/*
 * Hands Koin whatever ServiceHelper.getInstance() returns rather than constructing a helper, so
 * Koin does not create this object itself.
 */
package kz.dalbebex.di

import kz.dalbebex.payment.model.ServiceHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServiceHelperDefinition : (Scope, ParametersHolder) -> ServiceHelper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ServiceHelper {
        return ServiceHelper.getInstance()
    }
}
