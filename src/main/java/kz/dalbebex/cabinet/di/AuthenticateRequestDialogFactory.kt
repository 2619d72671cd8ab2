/*
 * Koin factory that builds an AuthenticateRequestDialog for each invocation. It resolves the
 * LogoutController from the calling scope and passes it to the dialog's constructor.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticateRequestDialogFactory : Function2<Scope, ParametersHolder, AuthenticateRequestDialog> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthenticateRequestDialog {
        val logoutController = scope.get<LogoutController>()
        return AuthenticateRequestDialog(logoutController)
    }
}
