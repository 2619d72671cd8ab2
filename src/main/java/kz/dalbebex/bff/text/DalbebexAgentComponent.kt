/*
 * Shows an agent row with an avatar, a name and a details text, and turns taps on the details text
 * into actions. loadView inflates the layout and caches the three child views, so it must run
 * before configureViewWithModel fills them from a model. The view, the action performer reference
 * and both image loading fields are lateinit overrides this class never assigns; they must be set
 * from outside first, or reading them throws.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentImageLoader
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.loadImage
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.R

private const val TEXT_KEY = "text"

class DalbebexAgentComponent : BffComponent, BffComponentActionPerformer, BffComponentImageLoader {
    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
    override lateinit var imageLoadManager: ImageLoaderRequestFactory
    override lateinit var imageLoadStatusListener: ImageLoadStatusListener

    private lateinit var avatarImageView: ImageView
    private lateinit var nameTextView: TextView
    private lateinit var detailsTextView: TextView

    override fun loadView(context: Context, parentView: ViewGroup) {
        view =
            LayoutInflater.from(context).inflate(R.layout.component_dalbebex_agent, parentView, false)
                .apply {
                    avatarImageView = findViewById(R.id.component_dalbebex_agent_avatar)
                    nameTextView = findViewById(R.id.component_dalbebex_agent_name)
                    detailsTextView = findViewById(R.id.component_dalbebex_agent_details_text)
                }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        configureImageView(componentModel = model)
        configureNameTextView(customData = model.attributes)
        configureDetailsTextView(componentModel = model)

        view.configureAttributes(model.attributes)
    }

    private fun configureImageView(componentModel: BffComponentModel) {
        // Without a main image the avatar is left as it was.
        componentModel.mainImage?.let { mainImage ->
            avatarImageView.loadImage(bffComponentImageData = mainImage, imageLoadManager, imageLoadStatusListener)
        }
    }

    private fun configureNameTextView(customData: Map<String, Any?>?) {
        // The name comes from the "text" attribute, shown through toString; a null map or missing
        // key leaves the name unchanged.
        customData?.get(TEXT_KEY)?.let { nameTextView.text = it.toString() }
    }

    private fun configureDetailsTextView(componentModel: BffComponentModel) {
        // Each configuration replaces the previous listener, so a tap uses the latest model.
        detailsTextView.setOnClickListener {
            // Actions fire in list order; if the performer was garbage-collected, get() returns
            // null and nothing happens.
            componentModel.target?.actionIdentifiers?.forEach { actionId ->
                actionPerformerRef.get()?.performAction(actionId, componentModel)
            }
        }
    }
}
