/*
 * Serializable screen description: optional header, ordered body and overlay component models,
 * free-form custom data, and a build timestamp.
 */
package kz.albevo.bff.view

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.utilities.BffSerializable

interface BffViewModel : BffSerializable {
    val identifier: String?
    val navigationBarTitle: String?
    val headerComponentModel: BffComponentModel?
    val bodyComponentModels: List<BffComponentModel>
    val overlayComponentModels: List<BffComponentModel>
    val customData: Map<String, Any>

    val buildDate: Long
}
