/*
 * Builds a component target from its JSON form. It maps an embedded view, turns action strings
 * into identifiers, and copies the custom data and the logging data passed in; null collections
 * become empty ones.
 */
package kz.albevo.bff.json.mapper

import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.components.sources.DefaultBffComponentTarget
import kz.albevo.bff.json.JsonComponentTarget
import kz.albevo.bff.utilities.BffIdentifier

class BffJsonComponentTargetMapper {

    fun map(target: JsonComponentTarget, loggingData: Map<String, Any?>?): BffComponentTarget {
        val viewResponse = target.view?.let { BffJsonViewModelMapper().map(it) }

        val actions = target.actions?.map { BffIdentifier(it) } ?: emptyList()

        // toMutableMap yields a new mutable copy of the custom data.
        val customData = target.custom?.toMutableMap() ?: mutableMapOf()

        val componentTarget = DefaultBffComponentTarget(
            initialViewModel = viewResponse,
            actionIdentifiers = actions,
            customData = customData,
            loggingData = loggingData ?: emptyMap()
        )

        // The uri is set after construction, so it overwrites any custom entry stored under
        // URI_KEY.
        target.uri?.let { componentTarget.customData[URI_KEY] = it }

        return componentTarget
    }
}
