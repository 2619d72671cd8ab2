/*
 * Fills a search result row from a map of values keyed by component identifier. mapViews walks the
 * component tree to pair identifiers with tagged views. mapDataToViews then sets background, text,
 * visibility and checker state from the map, and bindAdvertPhoto loads the photo on its own. A
 * checker click runs server-given actions and flips a Boolean stored in the same map under the
 * checker's identifier, so the next bind of that result restores the checked state.
 */
@file:JvmName("AdvertViewHolderKt")

package kz.dalbebex.search.results.view

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import java.net.URI
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentImageType
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.sources.DefaultBffComponentModel
import kz.albevo.bff.components.sources.DefaultBffComponentTarget
import kz.albevo.bff.components.sources.DefaultComponentImageData
import kz.albevo.bff.image.sources.DefaultBffIcon
import kz.albevo.bff.ui.loadImage
import kz.albevo.bff.ui.widget.CheckableImageButton
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.toSafeLong
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

private const val ID_KEY = "id"
private const val LINE_KEY = "line_"
private const val BARRIER_KEY = "barrier_"
private const val DIVIDER_KEY = "divider_"
private const val BLOCK_KEY = "block_"
private const val ADVERT_KEY = "advert"
private const val CHECKER_KEY = "checker_"
private const val BACKGROUND_KEY = "background"
private const val PHOTO_KEY = "photo"
private const val CHECKED_ACTIONS_KEY = "checked_actions"

internal fun bindAdvertPhoto(
        viewsById: Map<String, View>,
        data: MutableMap<String, Any>?,
        bffComponentModel: BffComponentModel,
        imageLoadManager: ImageLoaderRequestFactory,
        imageLoadStatusListener: ImageLoadStatusListener
) {
    // Used as both placeholder and local image when the photo component declares none.
    val defaultHolder = DefaultBffIcon("ic_no_photo_small")
    val photoUri = data?.get(PHOTO_KEY)?.let { URI.create(it.toString()) }
    val photoComponentModel = bffComponentModel.childWithIdentifier(PHOTO_KEY)
    // Without a child identified as photo nothing is loaded; a missing photo value in the data
    // only leaves the uri null.
    if (photoComponentModel != null) {
        val photoComponentImageData = DefaultComponentImageData(
                uri = photoUri,
                placeholderIcon = photoComponentModel.mainImage?.placeholderIcon ?: defaultHolder,
                localImage = photoComponentModel.mainImage?.localImage ?: defaultHolder,
                customData = photoComponentModel.mainImage?.customData ?: emptyMap(),
                type = photoComponentModel.mainImage?.type ?: BffComponentImageType.Main
        )
        viewsById[PHOTO_KEY]?.loadImage(
                bffComponentImageData = photoComponentImageData,
                imageLoadManager = imageLoadManager,
                imageLoadStatusListener = imageLoadStatusListener
        )
    }
}

internal fun bindChecker(
        view: View,
        identifier: String,
        data: MutableMap<String, Any>?,
        bffComponentModel: BffComponentModel,
        actionPerformer: BffActionPerformer
) {
    // Set again on every bind, so the listener works on the data map of the result bound last.
    view.setOnClickListener { clickedView ->
        val checkerComponentModel = bffComponentModel.childWithIdentifier(identifier) as? DefaultBffComponentModel ?: return@setOnClickListener
        val target = checkerComponentModel.target as? DefaultBffComponentTarget ?: return@setOnClickListener
        // The advert id is written into the target just before its actions run, so they act on the
        // clicked advert.
        target.customData["id"] = data?.get(ID_KEY).toSafeLong().toString()
        val checkableImageButton = clickedView as CheckableImageButton
        // Unchecked runs the target's own actions; checked runs those listed under
        // checked_actions, e.g. a list ["x"] performs BffIdentifier("x").
        if (!checkableImageButton.isChecked) {
            target.actionIdentifiers?.forEach { identifier ->
                actionPerformer.performAction(identifier, checkerComponentModel)
            }
        } else {
            (target.customData[CHECKED_ACTIONS_KEY] as? List<*>)?.map { it.toString() }?.forEach {
                val action = BffIdentifier(it)
                actionPerformer.performAction(action, checkerComponentModel)
            }
        }
        val isChecked = data?.get(identifier)
        // A missing or non-Boolean value counts as unchecked, so no entry becomes true and true
        // becomes false.
        data?.put(identifier, (isChecked as? Boolean) != true)
        checkableImageButton.toggle()
    }
}

// Collects the views tagged with the component identifiers of the whole component tree.
internal fun mapViews(
        itemView: View,
        bffComponentModel: BffComponentModel
): Map<String, View> {
    val view = itemView.findViewWithTag<View>(bffComponentModel.identifier)
    val views = LinkedHashMap<String, View>()
    // Every identifier in the tree needs a view with that tag in itemView, or the !! throws; a
    // later duplicate identifier replaces the earlier view.
    views[bffComponentModel.identifier] = view!!
    bffComponentModel.children.forEach { child ->
        views.putAll(mapViews(itemView, child))
    }
    return views
}

internal fun TextView.string(string: String) {

    // FROM_HTML_MODE_COMPACT needs API 24; older devices use the one-argument form.
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(string)
    }

    // Made visible again in case an earlier bind hid this recycled view.
    visibility = View.VISIBLE
}

internal fun mapDataToViews(
        itemView: View,
        viewsById: Map<String, View>,
        data: MutableMap<String, Any>?,
        bffComponentModel: BffComponentModel,
        actionPerformer: BffActionPerformer
) {
    val keys: MutableSet<String>? = data?.keys
    // The value must be a color string that Color.parseColor accepts, such as "#FFEEDD", or
    // parsing throws.
    data?.get(BACKGROUND_KEY)?.also { itemView.setBackgroundColor(Color.parseColor(it.toString())) }

    viewsById.forEach { (identifier, view) ->
        val item = data?.get(identifier)
        // Branch order matters: "divider_photo" hits the skip branch before the photo check.
        // Identifiers with no value in the data fall through to GONE.
        when {
            identifier.contains(ADVERT_KEY, ignoreCase = true) ||
                    identifier.contains(DIVIDER_KEY, ignoreCase = true) ||
                    identifier.contains(BLOCK_KEY, ignoreCase = true) ||
                    identifier.contains(BARRIER_KEY, ignoreCase = true) ||
                    identifier.contains(LINE_KEY, ignoreCase = true) -> {}
            // Photo views are loaded by bindAdvertPhoto instead.
            identifier.contains(PHOTO_KEY, ignoreCase = true) -> {
            }
            identifier.contains(CHECKER_KEY, ignoreCase = true) -> {
                // A stored value must be a Boolean for the cast below; with no value the button
                // keeps its current state.
                bindChecker(view, identifier, data, bffComponentModel, actionPerformer)
                (view as? CheckableImageButton)?.also { button ->
                    item?.also { isChecked ->
                        button.isChecked = isChecked as Boolean
                    }
                }
            }
            ((keys == null) || keys.contains(identifier)) && (item != null) -> {
                // A Boolean switches the view between VISIBLE and GONE; any other value is shown
                // as HTML text, but only on a TextView.
                when (item) {
                    is Boolean -> view.visibility = if (item) View.VISIBLE else View.GONE
                    else -> {
                        when (view) {
                            is TextView -> view.string(item.toString())
                        }
                    }
                }
            }
            else -> view.visibility = View.GONE
        }
    }
}
