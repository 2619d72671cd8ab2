/*
 * Serializable description of what a component triggers: action identifiers, custom and logging
 * data, and an optional initial view model.
 */
package kz.albevo.bff.components

import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.BffSerializable
import kz.albevo.bff.view.BffViewModel

interface BffComponentTarget: BffSerializable {
    val actionIdentifiers: List<BffIdentifier>
    val customData: Map<String, Any?>
    val loggingData: Map<String, Any?>
    val initialViewModel: BffViewModel?
}
