/*
 * Turns a raw JSON string from the page into a typed event, or null when it matches none.
 */
package kz.dalbebex.supportguide.presentation.mapper

import kz.dalbebex.supportguide.presentation.model.SupportGuideJsEvent

interface SupportGuideJsEventMapper {

    fun getSupportGuideJsEvent(json: String): SupportGuideJsEvent?
}
