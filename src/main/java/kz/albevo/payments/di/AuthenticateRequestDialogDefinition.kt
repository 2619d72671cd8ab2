/*
 * Koin definition that creates an AuthenticateRequestDialog with no dependencies.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.presentation.AuthenticateRequestDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticateRequestDialogDefinition :
    Function2<Scope, ParametersHolder, AuthenticateRequestDialog> {
    /**
     * Both the scope and the parameters are ignored, and each invoke returns a new dialog
     * instance.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AuthenticateRequestDialog = AuthenticateRequestDialog()
}
