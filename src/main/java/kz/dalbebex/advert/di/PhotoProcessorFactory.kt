/*
 * Wraps the single scope-resolved dependency in a PhotoProcessor. The constructor argument's type
 * decides which binding is used.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.PhotoProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhotoProcessorFactory : (Scope, ParametersHolder) -> PhotoProcessor {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): PhotoProcessor {
        return PhotoProcessor(scope.get())
    }
}
