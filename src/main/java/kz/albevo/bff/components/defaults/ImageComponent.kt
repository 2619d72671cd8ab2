/*
 * Renders a model-driven image as an ImageView that fills its parent. loadView must run before
 * configureViewWithModel, which configures and casts the view that loadView created. The lateinit
 * image loader, status listener and action performer reference must also be set before
 * configuring. Each call merges the incoming model into the one kept from the previous call, so a
 * partial model builds on earlier ones.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentImageLoader
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.ui.getDrawableIdentifier
import kz.albevo.bff.ui.loadImage
import kz.albevo.bff.utilities.mergeComponentModel
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

open class ImageComponent : BffComponent, BffComponentActionPerformer, BffComponentImageLoader {

    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
    override lateinit var imageLoadManager: ImageLoaderRequestFactory
    override lateinit var imageLoadStatusListener: ImageLoadStatusListener

    /**
     * Merged model from earlier calls; it is null before the first configuration, when the
     * incoming model is used unchanged.
     */
    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = ImageView(context).also {
            it.layoutParams = parentView.getAdaptiveLayoutParams(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val computedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = computedModel

        // view customization
        computedModel.mainImage?.customData?.let { customData ->
            view.configureAttributes(customData)
        }
        // The main image's custom data is applied before the model attributes, so when a key is in
        // both, the attributes' value is applied last.
        view.configureAttributes(computedModel.attributes)
        computedModel.mainImage?.let { image ->
            view.loadImage(image, imageLoadManager, imageLoadStatusListener)
        }
        // The icon identifier is resolved to a drawable resource id, and a result of 0 is skipped,
        // which leaves the current image as it is.
        computedModel.iconImage?.let { icon ->
            view.getDrawableIdentifier(icon.identifier).let { drawableId ->
                if (drawableId != 0) (view as ImageView).setImageResource(drawableId)
            }
        }

        // target customization
        view.configureClick(computedModel.target, computedModel, actionPerformerRef.get() as BffActionPerformer?, this)
    }
}
