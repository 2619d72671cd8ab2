/*
 * Describes one component in a tree: which component to build, its attributes, nested child
 * models, image data and an optional target; children can be looked up by position or by
 * identifier.
 */
package kz.albevo.bff.components

import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.BffSerializable

/**
 * Serializable description of one component; attributes and children are mutable (empty when absent).
 */
interface BffComponentModel: BffSerializable {
    /**
     * Its namespace and name parts select the component type that renders this model.
     */
    val component: BffIdentifier
    var attributes: Map<String, Any>
    var children: List<BffComponentModel>
    val mainImage: BffComponentImageData?
    val customImageDataImage: Map<String, BffComponentImageData>
    val iconImage: BffIcon?
    val identifier: String
    val target: BffComponentTarget?

    fun childAtIndex(childIndex: Int): BffComponentModel?
    fun childWithIdentifier(identifier: String): BffComponentModel?
    fun updateAttributes(attributes: Map<String, Any>)
}
