/*
 * Turns one JSON image description into component image data of the type the caller picks. The uri
 * string becomes a URI, and the placeholder and local names become icons.
 */
package kz.albevo.bff.json.mapper

import java.net.URI
import java.net.URISyntaxException

import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentImageType
import kz.albevo.bff.components.sources.DefaultComponentImageData
import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.image.sources.DefaultBffIcon
import kz.albevo.bff.json.JsonImageData

class BffJsonComponentImageDataMapper {

    fun map(from: JsonImageData, type: BffComponentImageType): BffComponentImageData {
        var uri: URI? = null
        var localImage: BffIcon? = null
        var placeholder: BffIcon? = null

        // The URI constructor rejects malformed strings. Such a string is dropped without notice,
        // so the result has a null uri while its icons and custom data are still kept.
        from.uri?.let {
            try {
                uri = URI(it)
            } catch (ignored: URISyntaxException) {
                // an invalid uri leaves the image without one
            }
        }

        from.placeholder?.let {
            placeholder = DefaultBffIcon(it)
        }
        from.local?.let { localImage = DefaultBffIcon(it) }


        // The identifier is always null here, and missing custom data becomes an empty map.
        return DefaultComponentImageData(
            identifier = null,
            type = type,
            uri = uri,
            placeholderIcon = placeholder,
            localImage = localImage,
            customData = from.custom ?: emptyMap()
        )
    }
}
