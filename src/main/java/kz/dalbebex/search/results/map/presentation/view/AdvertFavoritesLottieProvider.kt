/*
 * Resolves an AdvertFavoritesLottieCompositionProvider from the Koin scope of the
 * ComponentCallbacks given at construction, so it works as a deferred provider function.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AdvertFavoritesLottieProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AdvertFavoritesLottieCompositionProvider {

    override fun invoke(): AdvertFavoritesLottieCompositionProvider {
        // Each call asks the scope again with the same qualifier and parameter factory; a null
        // value for either leaves the lookup unqualified or without parameters.
        return callbacks.getKoinScope().get(
            AdvertFavoritesLottieCompositionProvider::class,
            qualifier,
            parameters
        )
    }
}
