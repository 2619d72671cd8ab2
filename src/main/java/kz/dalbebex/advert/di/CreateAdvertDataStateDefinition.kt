/*
 * Koin definition that builds CreateAdvertDataState from six repositories, all resolved from the
 * current scope by their declared types.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.CreateAdvertDataState

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertDataStateDefinition :
    Function2<Scope, ParametersHolder, CreateAdvertDataState> {
    /**
     * Parameters are unused, and each repository must be registered in this scope or a parent, or
     * creation throws.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = CreateAdvertDataState(
        paramsRepository = scope.get(),
        addressRepository = scope.get(),
        photosRepository = scope.get(),
        tempFileRepository = scope.get(),
        createAdvertRepository = scope.get(),
        userDataRepository = scope.get()
    )
}
