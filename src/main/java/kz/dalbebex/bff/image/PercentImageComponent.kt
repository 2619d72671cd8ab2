/*
 * Shows an image whose size is computed as a percentage of the screen. The ImageView is created to
 * match the parent. On configuration it reads the display's pixel width and height, applies the
 * main image's custom data, and starts loading the main image. It then applies the model
 * attributes with percent sizing and finally sets a local icon drawable if one resolves.
 * imageLoadManager and imageLoadStatusListener must be assigned before configureViewWithModel
 * runs.
 */
package kz.dalbebex.bff.image

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentImageLoader
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureCustomPercentSize
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.ui.getDrawableIdentifier
import kz.albevo.bff.ui.loadImage
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

class PercentImageComponent : BffComponent,
    BffComponentImageLoader {

    override lateinit var view: View
    override lateinit var imageLoadManager: ImageLoaderRequestFactory
    override lateinit var imageLoadStatusListener: ImageLoadStatusListener

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = ImageView(context).apply {
            layoutParams = parentView.getAdaptiveLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // The display size is read on every configuration, so percent sizing uses the screen
        // dimensions current at that moment.
        val wm = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height

        model.mainImage?.customData?.let { customData ->
            view.configureAttributes(customData)
        }

        model.mainImage?.let {
            view.loadImage(it, imageLoadManager, imageLoadStatusListener)
        }

        val attributes = model.attributes

        attributes.apply {
            view.configureAttributes(this)
            // The screen width and height read above are passed in as the base for the percent
            // sizes.
            view.configureCustomPercentSize(this, width, height)
        }

        model.iconImage?.let {
            val identifier = view.getDrawableIdentifier(it.identifier)
            // A zero id means no drawable resolved. In that case the icon is skipped and the
            // loaded main image stays as it is.
            if (identifier != 0) {
                (view as ImageView).setImageResource(identifier)
            }
        }
    }
}
