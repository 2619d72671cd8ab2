/*
 * Inflates a Lottie view and looks up the raw resource named by the model's raw_id attribute. When
 * that resource exists, it becomes the animation, and the model's generic attributes are then
 * applied to the view.
 */
package kz.dalbebex.bff.image

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.dalbebex.R
import kz.dalbebex.utils.toStringOrNull

/**
 * Shows a Lottie animation looked up by its raw resource name from the model attributes.
 */
class LottieImageComponent : BffComponent {

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context)
            .inflate(R.layout.component_lottie_image, parentView, false)
    }

    /**
     * loadView must run first, because reading the lateinit view before it is set throws.
     */
    override fun configureViewWithModel(model: BffComponentModel) {
        model.attributes[RAW_ID_KEY]?.toStringOrNull()?.let { rawName ->
            val rawId = view.resources.getIdentifier(rawName, RAW_TYPE, view.context.packageName)
            // getIdentifier returns 0 when no raw resource with that name exists in the package,
            // so an unknown name leaves the animation unset instead of failing.
            if (rawId != 0) {
                (view as LottieAnimationView).setAnimation(rawId)
            }
        }
        view.configureAttributes(model.attributes)
    }
}
