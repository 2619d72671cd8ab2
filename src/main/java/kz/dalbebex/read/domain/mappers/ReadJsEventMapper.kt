/*
 * Declares how a JSON string becomes a ReadJsEvent, or null when it doesn't map.
 */
package kz.dalbebex.read.domain.mappers

import kz.dalbebex.read.domain.models.ReadJsEvent

interface ReadJsEventMapper {
    fun getReadJsEvent(json: String): ReadJsEvent?
}
