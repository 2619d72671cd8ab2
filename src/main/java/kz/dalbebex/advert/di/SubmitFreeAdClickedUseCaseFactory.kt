/*
 * Koin factory that creates SubmitFreeAdClickedUseCase with its single dependency taken from the
 * scope by type, ignoring injection parameters.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.domain.SubmitFreeAdClickedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubmitFreeAdClickedUseCaseFactory : Function2<Scope, ParametersHolder, SubmitFreeAdClickedUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): SubmitFreeAdClickedUseCase =
            SubmitFreeAdClickedUseCase(
                    scope.get()
            )
}
