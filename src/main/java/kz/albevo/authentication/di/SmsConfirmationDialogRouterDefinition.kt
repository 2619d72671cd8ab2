/*
 * Supplies a new SmsConfirmationDialogRouter per call. It needs nothing from the Koin scope, and
 * any parameters passed in are ignored.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationDialogRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SmsConfirmationDialogRouterDefinition :
    (Scope, ParametersHolder) -> SmsConfirmationDialogRouter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SmsConfirmationDialogRouter()
}
