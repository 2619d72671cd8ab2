/*
 * Serializable description of one image: its kind, optional identifier, placeholder and local
 * icons, remote URI, and custom data.
 */
package kz.albevo.bff.components

import java.net.URI

import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.utilities.BffSerializable

interface BffComponentImageData: BffSerializable {
    val type: BffComponentImageType
    val identifier: String?
    val placeholderIcon: BffIcon?
    val localImage: BffIcon?
    val uri: URI?
    val customData: Map<String, Any?>
}
