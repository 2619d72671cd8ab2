/*
 * Builds the parameter list for a language-related analytics event. It adds only the values that
 * were actually supplied.
 */
package kz.albevo.presentation.model

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

class LanguageAnalyticsModel(
    private val language: String,
    private val element: String,
    private val isFirstInstall: Boolean?
) : AnalyticsModel {

    /**
     * Parameters come out in a fixed order: language, element, then the first-launch flag. Empty
     * strings and a null flag are left out, so ("en", "", false) yields two parameters.
     */
    override suspend fun getParameters(): List<EventParameter> {
        val list: MutableList<EventParameter> = mutableListOf()
        if (language.isNotEmpty()) {
            list.add(
                EventParameter(LANGUAGE_PARAMETER_KEY, language)
            )
        }
        if (element.isNotEmpty()) {
            list.add(
                EventParameter(ELEMENT_PARAMETER_KEY, element)
            )
        }
        isFirstInstall?.let {
            list.add(
                EventParameter(IS_FIRST_LAUNCH_PARAMETER_KEY, it.toString())
            )
        }
        return list
    }

}
