/*
 * Adds the infrastructure repository to a Koin scope block and leaves its construction to the
 * scoped definition object.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.domain.repository.AdvertInfrastructureRepository
import org.koin.dsl.ScopeDSL

internal object AdvertInfrastructureRepositoryScopeDsl : (ScopeDSL) -> Unit {
    override fun invoke(scopeDsl: ScopeDSL) {
        with(scopeDsl) {
            // Scoped: one instance lives per scope instance and is released when that scope
            // closes.
            scoped<AdvertInfrastructureRepository>(definition = AdvertInfrastructureRepositoryScopedDefinition)
        }
    }

}
