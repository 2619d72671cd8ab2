package kz.dalbebex.search.results.map.presentation.view

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

// Koin parameters for the image load logger used by the advert list
internal object ImageLoadLoggerParameters : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        // The "advert-list" string is the only parameter passed to the logger definition on every
        // invocation.
        return parametersOf("advert-list")
    }
}
