/*
 * Builds a component model tree from a parsed JSON component, or from a flat string map that
 * Jackson can convert into one. map(JsonComponent) fills each model field through a private
 * helper. It hands images to the image data mapper and the target to the target mapper, and it
 * calls itself for each child. The target mapper can in turn map an embedded view, whose
 * components come back through new instances of this class.
 */
package kz.albevo.bff.json.mapper

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentImageType
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.components.sources.DefaultBffComponentModel
import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.image.sources.DefaultBffIcon
import kz.albevo.bff.json.JsonComponent
import kz.albevo.bff.json.JsonImageData
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.Logger

class BffJsonComponentModelMapper(
    private val jsonComponentImageDataMapper: BffJsonComponentImageDataMapper = BffJsonComponentImageDataMapper(),
    private val jsonComponentTargetMapper: BffJsonComponentTargetMapper = BffJsonComponentTargetMapper(),
    private val jacksonMapper: ObjectMapper = ObjectMapper()
) {

    fun map(from: JsonComponent): BffComponentModel {
        return DefaultBffComponentModel(
            identifier = from.id,
            component = getComponentIdentifier(from),
            mainImage = getMainImage(from),
            customImageDataImage = getCustomImageDataImage(from),
            iconImage = getIconImage(from),
            target = getTarget(from),
            attributes = getAttributes(from),
            children = getChildren(from)
        )
    }

    /**
     * This overload returns null instead of throwing when Jackson cannot convert the map, and it
     * logs the failure under TAG.
     */
    fun map(fromMap: Map<String, String>): BffComponentModel? {
        var jsonComponent: JsonComponent? = null

        try {
            jsonComponent = jacksonMapper.convertValue(fromMap, JsonComponent::class.java)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "Cannot convert fromMap to JsonComponent. Provide valid fromMap for JsonComponent", e)
        }

        return jsonComponent?.let { map(it) }
    }

    /**
     * LinkedHashMap keeps the input's key order. Every kept entry is mapped with the Custom image
     * type.
     */
    private fun getCustomImageData(custom: Map<String, JsonImageData?>): Map<String, BffComponentImageData> {
        val result = LinkedHashMap<String, BffComponentImageData>(custom.size)
        for ((key, value) in custom) {
            // An entry without image data has nothing to show and is left out.
            value ?: continue
            val customImageDataResponse =
                jsonComponentImageDataMapper.map(value, BffComponentImageType.Custom)
            result[key] = customImageDataResponse
        }
        return result
    }

    /**
     * A nested component object takes precedence over componentIdentifier. When both are missing,
     * the identifier falls back to DEFAULT_VIEW_IDENTIFIER.
     */
    private fun getComponentIdentifier(from: JsonComponent): BffIdentifier {
        return if (from.component != null) {
            BffIdentifier(from.component.id)
        } else {
            BffIdentifier(
                from.componentIdentifier ?: DEFAULT_VIEW_IDENTIFIER
            )
        }
    }

    private fun getMainImage(from: JsonComponent): BffComponentImageData? {
        return from.images?.main?.let { jsonComponentImageDataMapper.map(it, BffComponentImageType.Main) }
    }

    private fun getCustomImageDataImage(from: JsonComponent): Map<String, BffComponentImageData> {
        return from.images?.custom?.let { getCustomImageData(it) } ?: emptyMap()
    }

    private fun getIconImage(from: JsonComponent): BffIcon? {
        return from.images?.icon?.let { DefaultBffIcon(it) }
    }

    private fun getTarget(from: JsonComponent): BffComponentTarget? {
        // The component's logging map is passed along, so the target carries it.
        return from.target?.let { jsonComponentTargetMapper.map(it, from.logging) }
    }

    private fun getAttributes(from: JsonComponent): Map<String, Any> {
        val temp = mutableMapOf<String, Any>().apply {
            // When attributes is present, custom is ignored entirely rather than merged. For
            // example, attributes {a:1} with custom {b:2} yields only a.
            putAll((from.attributes ?: from.custom ?: emptyMap()) as Map<String, Any>)
            // The text values are put after the attributes, so each one overwrites any attribute
            // that uses the same key. For example, an attribute "text" is replaced by the title.
            from.text?.title?.let { put(TEXT_KEY, it) }
            from.text?.subtitle?.let { put(SUBTITLE_TEXT_KEY, it) }
            from.text?.description?.let { put(DESCRIPTION_TEXT_KEY, it) }
            from.text?.accessory?.let { put(ACCESSORY_TEXT_KEY, it) }

        }

        return temp
    }

    private fun getChildren(from: JsonComponent): List<BffComponentModel> {
        // Each child is mapped through the same public map, so the recursion is as deep as the
        // children nesting in the JSON.
        return from.children?.map { map(it) } ?: emptyList()
    }
}
