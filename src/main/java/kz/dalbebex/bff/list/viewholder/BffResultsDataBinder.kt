/*
 * Binds a map-shaped model onto views that were already found: for each view id it takes that id's
 * sub-map and applies images, attributes and a click target, in that order. Images split into a
 * main image, loaded through the image loader, and an icon whose setup depends on the view type.
 * Attributes come from the "attributes" entry, or from "custom" when that entry is absent. The
 * click target is rebuilt so that, on checkable views, its custom data carries a "checked" flag
 * that the tap path keeps current, and the view is wrapped in a ViewComponent for configureClick.
 */
package kz.dalbebex.bff.list.viewholder

import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentImageType
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.components.defaults.ViewComponent
import kz.albevo.bff.components.sources.DefaultBffComponentTarget
import kz.albevo.bff.image.sources.DefaultBffIcon
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.configureIcon
import kz.albevo.bff.ui.loadImage
import kz.albevo.bff.utilities.toImageData
import kz.albevo.bff.utilities.toTarget
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

private const val MAIN_KEY = "main"
private const val ICON_Key = "icon"
private const val TARGET_KEY = "target"
private const val IMAGES_KEY = "images"
private const val CUSTOM_KEY = "custom"
private const val ATTRIBUTES_KEY = "attributes"
private const val ID_KEY = "id"

fun bindDataToViews(
    viewsById: Map<String, View>,
    data: Map<String, Any>,
    actionPerformer: BffActionPerformer,
    imageLoadManager: ImageLoaderRequestFactory,
    imageLoadStatusListener: ImageLoadStatusListener
) {
    // Only ids present in viewsById are visited; a view whose id maps to nothing, or to a value
    // that is not a map, is left as an earlier bind set it.
    for ((viewId, view) in viewsById) {
        val model = (data[viewId] as? Map<*, *>)
        if (model != null) {
            @Suppress("UNCHECKED_CAST")
            bindModel(view, model as? Map<String, Any> ?: emptyMap(), actionPerformer, imageLoadManager, imageLoadStatusListener)
        }
    }
}

/**
 * Images go first, then attributes, then the target. "attributes" wins over "custom" when both are
 * present. A Checkable view takes the Checkable branch even when it is also a TextView, as a
 * CheckBox is.
 */
fun bindModel(
    view: View,
    data: Map<String, Any>,
    actionPerformer: BffActionPerformer,
    imageLoadManager: ImageLoaderRequestFactory,
    imageLoadStatusListener: ImageLoadStatusListener
) {
    (data[IMAGES_KEY])?.let { images ->
        bindImages(view, images as? Map<String, Any> ?: emptyMap(), data, imageLoadManager, imageLoadStatusListener)
    }

    (data[ATTRIBUTES_KEY] ?: data[CUSTOM_KEY])?.let { attributes ->
        when (view) {
            is Checkable -> (view as Checkable).configureAttributes(attributes as? Map<String, Any> ?: emptyMap())
            is TextView -> view.configureAttributes(attributes as? Map<String, Any> ?: emptyMap())
            else -> view.configureAttributes(attributes as? Map<String, Any> ?: emptyMap())
        }
    }

    (data[TARGET_KEY])?.let { target ->
        bindTarget(view, target as? Map<String, Any> ?: emptyMap(), actionPerformer)
    }
}

fun bindImages(
    view: View,
    images: Map<String, Any>,
    data: Map<String, Any>,
    imageLoadManager: ImageLoaderRequestFactory,
    imageLoadStatusListener: ImageLoadStatusListener
) {
    // The main image map is turned into image data typed as Main before loading, and load status
    // goes to the listener given by the caller.
    images[MAIN_KEY]?.let { mainData ->
        val mainImage = mainData as? Map<String, Any> ?: emptyMap()
        view.loadImage(mainImage.toImageData(BffComponentImageType.Main), imageLoadManager, imageLoadStatusListener)
    }
    // The icon value becomes an identifier through toString. A TextView also gets the "custom"
    // map, read from the whole view model rather than from the images map.
    images[ICON_Key]?.let { iconData ->
        val icon = DefaultBffIcon(identifier = iconData.toString())
        if (view is ImageView) {
            view.configureIcon(icon)
        } else if (view is TextView) {
            val customData = data[CUSTOM_KEY] as? Map<String, Any> ?: emptyMap()
            view.configureIcon(customData, icon)
        } else {
            view.configureIcon(icon)
        }
    }
}

/**
 * configureClick gets no component model here; the ViewComponent only carries the view.
 */
fun bindTarget(
    view: View,
    data: Map<String, Any>,
    actionPerformer: BffActionPerformer
) {
    // The target passed on carries the view's checked state, kept current when a tap toggles it,
    // so the action sees the state the user sees.
    val target = view.targetWithUIData(data.toTarget())
    val viewComponent = ViewComponent().apply {
        this.view = view
    }
    view.configureClick(componentTarget = target, componentModel = null, componentActionPerformer = actionPerformer, component = viewComponent)
}

/**
 * The returned target holds the same customData map instance that the checked-change listener
 * writes to, so later toggles reach it. Non-checkable views pass the map through unchanged, and
 * null actionIdentifiers become an empty list.
 */
private fun View.targetWithUIData(target: BffComponentTarget): BffComponentTarget {
    val customData = target.customData as MutableMap<String, Any?>
    if (this is Checkable) {
        customData["checked"] = isChecked
        // A tap toggles a compound button before its click listener runs.
        (this as? CompoundButton)?.setOnCheckedChangeListener { _, checked -> customData["checked"] = checked }
    }
    return DefaultBffComponentTarget(
        initialViewModel = target.initialViewModel,
        actionIdentifiers = target.actionIdentifiers.orEmpty(),
        customData = customData,
        loggingData = target.loggingData
    )
}
