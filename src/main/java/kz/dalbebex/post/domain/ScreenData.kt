/*
 * Holds what one screen shows: its type, title, parameter list and optional parameter options.
 */
package kz.dalbebex.post.domain

import kz.dalbebex.post.domain.model.ParameterOptions
import kz.dalbebex.post.domain.parameters.Parameter

data class ScreenData(
        val type: String,
        val title: String,
        val params: List<Parameter>,
        val options: ParameterOptions? = null
)
