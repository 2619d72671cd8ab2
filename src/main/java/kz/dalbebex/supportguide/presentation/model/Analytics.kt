/*
 * Analytics event requested by the page; the view model passes its name and params unchanged to
 * the analytics facade.
 */
package kz.dalbebex.supportguide.presentation.model

data class Analytics(
    val eventName: String,
    val params: Map<String, Any?>
) : SupportGuideJsEvent()
