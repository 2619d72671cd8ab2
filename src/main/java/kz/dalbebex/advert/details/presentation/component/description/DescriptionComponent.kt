/*
 * Shows an advert description parsed from HTML, can collapse it to a few lines behind a
 * show-all/hide toggle, and reports events to a DescriptionComponentController. setData stores the
 * controller, sets the text and then posts a check so that the line count reflects the laid-out
 * text. Collapsing applies only when the text is longer than the limit and the fetched flag
 * "is_description_expand_available" is true. Scroll events arrive only if some owner registers
 * this view as a NestedScrollView listener, and the controller is dropped on detach.
 */
package kz.dalbebex.advert.details.presentation.component.description

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import kz.albevo.fetcher.Fetcher
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.dalbebex.R
import kz.dalbebex.utils.getFromHtml
import kz.dalbebex.utils.setVisible
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Number of lines kept while collapsed; it is also the threshold that the line count must exceed
 * before collapsing applies.
 */
private const val AMOUNT_OF_INITIAL_VISIBLE_LINES = 5

/**
 * Компонент для отображения вью с описанием объявления.
 */
class DescriptionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    NestedScrollView.OnScrollChangeListener,
    KoinComponent {

    /**
     * Injected lazily through Koin, so it is resolved on first use in shouldCutDescription.
     */
    private val fetcher: Fetcher by inject()

    private lateinit var descriptionTextView: TextView
    private lateinit var descriptionHeightToggle: TextView
    private lateinit var descriptionContainer: ViewGroup
    /**
     * Calls go through ?., so after detach or before setData the events are silently skipped.
     */
    private var callback: DescriptionComponentController? = null

    init {
        inflate(context, R.layout.component_description, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            top = resources.getDimensionPixelSize(R.dimen.margin_24x)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    override fun onScrollChange(
        nestedScrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Checks whether the viewport bottom reached the bottom of the container's first child.
        // For example, with scrollY 400 and height 1000, 1400 ≥ y 900 + child 500 gives true. The
        // check runs on every scroll event, so onDescriptionShown can fire many times.
        val isDescriptionFullyShown = scrollY + nestedScrollView.height >= y.toInt() +
            descriptionContainer.getChildAt(0).height
        if (isDescriptionFullyShown) {
            callback?.onDescriptionShown()
        }
    }

    fun setData(description: String, callback: DescriptionComponentController) {
        this.callback = callback
        descriptionTextView.text = description.getFromHtml()
        // lineCount is known only after layout, so the check is deferred. Text of five lines or
        // fewer is left as the layout set it.
        descriptionTextView.post {
            if (!shouldCutDescription()) {
                return@post
            }

            toggleDescriptionHeight()
        }
    }

    /**
     * The branch is chosen from the current lineCount and the flag, with no stored expanded state.
     * The collapse branch shows the toggle, while the expand branch leaves its visibility
     * unchanged and notifies the controller before the limit is lifted.
     */
    private fun toggleDescriptionHeight() {
        if (shouldCutDescription()) {
            descriptionTextView.maxLines = AMOUNT_OF_INITIAL_VISIBLE_LINES
            descriptionHeightToggle.text = resources.getString(
                R.string.fragment_advert_details_description_show_all
            )
            descriptionHeightToggle.setDrawableEnd(R.drawable.ic_arrow_small_bottom)
            descriptionHeightToggle.setVisible()
        } else {
            callback?.onDescriptionExpanded()
            descriptionTextView.maxLines = Int.MAX_VALUE
            descriptionHeightToggle.text = resources.getString(
                R.string.fragment_advert_details_description_hide
            )
            descriptionHeightToggle.setDrawableEnd(R.drawable.ic_arrow_small_top)
        }
    }

    /**
     * Because && short-circuits, the fetcher is queried only when the text has more than five
     * lines.
     */
    private fun shouldCutDescription() =
        descriptionTextView.lineCount > AMOUNT_OF_INITIAL_VISIBLE_LINES &&
            fetcher.getBoolean("is_description_expand_available")

    private fun bindViews() {
        descriptionTextView = findViewById(R.id.component_description_text)
        descriptionHeightToggle = findViewById(R.id.component_description_text_visibility_toggle)
        descriptionContainer = findViewById(R.id.component_description_container)
        descriptionHeightToggle.setOnClickListener {
            toggleDescriptionHeight()
        }
    }
}
