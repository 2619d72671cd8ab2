/*
 * Builds an AdvertDetailsNpsViewController for Koin from two String call parameters plus one
 * dependency resolved from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsNpsViewController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsNpsViewControllerDefinition : Function2<Scope, ParametersHolder, AdvertDetailsNpsViewController> {
    override fun invoke(scope: Scope, holder: ParametersHolder): AdvertDetailsNpsViewController {
        // Callers must pass both Strings in this order, since the parameters are read by position.
        return AdvertDetailsNpsViewController(
            holder.elementAt(0, String::class),
            holder.elementAt(1, String::class),
            scope.get()
        )
    }
}
