/*
 * Rounded button view that inflates its own layout into itself and exposes the title, the
 * subtitle, their text colors and the background of an inner container. Every setter treats a null
 * argument as "leave unchanged", so a single call can update just one part. setEnabled restyles
 * the title color and the container background from fixed resources whenever the enabled state is
 * set.
 */
package kz.albevo.kolesadesign.buttons

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.extension.view.inflateToRoot

open class RoundedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val titleView: TextView
    private val subtitleView: TextView

    /**
     * Protected so subclasses can restyle it; this container, not the root view, is the one whose
     * background every setter here replaces.
     */
    protected val containerView: View

    init {
        inflateToRoot(R.layout.layout_rounded_button)

        titleView = findViewById(R.id.button_title)
        subtitleView = findViewById(R.id.button_subtitle)
        containerView = findViewById(R.id.layout_rounded_button_card_view)
    }

    /**
     * Each argument is applied only when non-null, so setData(subtitle = x) keeps the current
     * title, and this method cannot clear a text.
     */
    fun setData(title: CharSequence? = null, subtitle: CharSequence? = null) {
        title?.let { titleView.setTextAndVisibility(it) }
        subtitle?.let { subtitleView.setTextAndVisibility(it) }
    }

    fun setTextColor(titleColor: Int? = null, subtitleColor: Int? = null) {
        titleColor?.let { titleView.setTextColor(it) }
        subtitleColor?.let { subtitleView.setTextColor(it) }
    }

    fun setDrawableBackground(background: Drawable? = null) {
        background?.let {
            containerView.background = background
        }
    }

    /**
     * Only the title color and the container background change here; the subtitle keeps its last
     * color. Any background set earlier through setDrawableBackground or a subclass style is
     * replaced each time this runs, so apply those after setEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            setTextColor(titleColor = resources.getColor(R.color.white))
            containerView.background =
                ContextCompat.getDrawable(context, R.drawable.bg_search_blue_button_rounded)
        } else {
            setTextColor(titleColor = resources.getColor(R.color.text_secondary))
            containerView.background =
                ContextCompat.getDrawable(context, R.drawable.bg_search_button_disabled_rounded)
        }
    }
}
