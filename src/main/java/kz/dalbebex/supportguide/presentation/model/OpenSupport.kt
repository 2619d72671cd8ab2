/*
 * The page's request to open support; text is empty when the payload omitted it.
 */
package kz.dalbebex.supportguide.presentation.model

data class OpenSupport(
    val text: String
) : SupportGuideJsEvent()
