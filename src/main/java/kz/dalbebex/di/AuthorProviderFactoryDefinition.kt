/*
 * Koin definition that builds an AuthorProviderFactory from the specialist and agent component
 * view-data factories, both resolved by type from the scope; the parameters holder is unused.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AuthorProviderFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorProviderFactoryDefinition : Function2<Scope, ParametersHolder, AuthorProviderFactory> {

    override fun invoke(p1: Scope, p2: ParametersHolder): AuthorProviderFactory {
        return AuthorProviderFactory(
            specialistComponentViewDataFactory = p1.get(),
            agentComponentViewDataFactory = p1.get()
        )
    }
}
