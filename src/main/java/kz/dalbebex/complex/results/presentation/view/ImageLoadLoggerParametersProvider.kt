/*
 * Builds the Koin parameters for the image load logger, which hold only the fixed screen name.
 */
package kz.dalbebex.complex.results.presentation.view

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private object ImageLoadLoggerParametersProvider : () -> ParametersHolder {

    private const val SCREEN_NAME: String = "advert-list"

    /**
     * Each call returns a new ParametersHolder that wraps the same constant.
     */
    override fun invoke(): ParametersHolder = parametersOf(SCREEN_NAME)
}
