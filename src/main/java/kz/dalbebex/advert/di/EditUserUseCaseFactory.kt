/*
 * Builds the user-editing use case from an app API dependency and an exception factory taken from
 * the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.EditUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditUserUseCaseFactory : (Scope, ParametersHolder) -> EditUserUseCase {
    
    /**
     * The parameters holder is accepted to match the definition signature and is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditUserUseCase {
        return EditUserUseCase(
            dalbebexApp = scope.get(),
            exceptionFactory = scope.get()
        )
    }
}
