/*
 * Shows an agent's name and avatar in a layout inflated from a fixed resource, and forwards taps
 * on the details text to a controller. The click listener is wired once at construction. setData
 * supplies the name, the image and the controller. The controller is dropped on detach, so taps
 * after that do nothing until setData runs again.
 */
package kz.dalbebex.advert.details.presentation.component.agent

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.utils.setDebouncedOnClickListener

internal class AgentComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setData and cleared on detach; taps made while it is null are ignored.
     */
    private var callback: AgentComponentController? = null

    init {
        inflate(context, R.layout.component_agent, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The margins come from dimension resources and are set again on each attach.
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_24x),
            resources.getDimensionPixelSize(R.dimen.margin_16x)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    fun setData(viewData: AgentComponentViewData, callback: AgentComponentController) {
        this.callback = callback
        bindAgentName(viewData)
        bindAgentImage(viewData.agentAvatarUrl)
    }

    private fun bindAgentName(viewData: AgentComponentViewData) {
        findViewById<TextView>(R.id.component_agent_name).text = viewData.agentName
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.component_agent_details_text).setDebouncedOnClickListener {
            callback?.onAgentDetailsClicked()
        }
    }

    private fun bindAgentImage(imageUrl: String) {
        // A blank URL loads the placeholder drawable itself, so the avatar is never left empty;
        // the same drawable is also shown while a real URL is loading.
        val request = if (imageUrl.isNotBlank()) {
            ImageLoadManager.with(this).load(imageUrl)
        } else {
            ImageLoadManager.with(this)
                .load(R.drawable.ic_dalbebex_agent_avatar_placeholder)
        }

        request.applyResultDiskCacheStrategy()
            .placeholder(R.drawable.ic_dalbebex_agent_avatar_placeholder)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(resources.getDimension(R.dimen.radius_x3))
            .into(findViewById(R.id.component_agent_avatar))
    }
}
