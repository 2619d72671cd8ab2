package kz.albevo.kolesadesign.expandable_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.kolesadesign.utils.setSpanColorToAsteriskIfNeeded
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

private const val EMPTY_STRING = ""

/** zero selected item count. **/
private const val ZERO_SELECTED_COUNT = 0

/**
 * You can show and hide the content of this view.
 * Usual use case:
 * ```kotlin
 * val exandableView: ExpandableView<YourViewType> = ...
 * exandableView.setTitle("Some title")
 * exandableView.setContentView(yourView)
 * exandableView.collapse()
 * ...
 * exandableView.expand()
 * ```
 */
class ExpandableView<T : View> @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ValidatableView {

    private val redColor: Int by lazy { ContextCompat.getColor(context, R.color.red) }

    private val contentContainer: ViewGroup
    private val titleView: TextView
    private val selectedCountView: TextView
    private val titleContainer: ViewGroup
    private val divider: View
    private val arrowIcon: ImageView
    private val errorText: TextView
    private val errorIcon: ImageView

    private var contentView: T? = null

    private var isExpanded: Boolean = false

    init {
        inflate(context, R.layout.layout_expandable_view, this)

        contentContainer = findViewById(R.id.layout_expandable_view_content_container)

        titleView = findViewById(R.id.layout_expandable_view_title)
        selectedCountView = findViewById(R.id.layout_expandable_view_selected_count)

        titleContainer = findViewById(R.id.layout_expandable_view_title_container)

        divider = findViewById(R.id.layout_expandable_view_divider)
        arrowIcon = findViewById(R.id.layout_expandable_view_arrow)
        errorText = findViewById(R.id.layout_expandable_view_error_text)
        errorIcon = findViewById(R.id.layout_expandable_view_error_icon)

        // Tapping the title toggles the state, the only built-in way to expand or collapse besides
        // showing an error.
        titleContainer.setOnClickListener { handleIsExpanded() }
    }

    override fun setError(errorMessage: String) {
        showError(errorMessage)
    }

    override fun setWarning(warningMessage: String) {
        // we use the same UI, so call showError method here
        showError(warningMessage)
    }

    override fun clearError() {
        hideError()
    }

    /**
     * Sets the title of the expandable view
     * @param title - If you want to make your label required, just add asterisk as the last
     * character and the color of asterisk will change
     */
    fun setTitle(title: String) {
        titleView.setSpanColorToAsteriskIfNeeded(title, redColor)
    }

    /**
     * Sets content of the view that you wanna show or hide
     *
     * Note: a previously set view is removed
     *
     * @param view - the view you wanna show or hide
     */
    fun setContentView(view: T) {
        // Only one content view is kept; the old one is removed before the new one is added.
        contentContainer.removeAllViews()
        contentView = view
        contentContainer.addView(view)
    }

    /**
     * Returns content view
     */
    fun getContentView(): T? = contentView

    /**
     * Expands content view
     */
    fun expand() {
        // Repeated calls are ignored, so the arrow icon and divider are only changed when the
        // state really flips.
        if (isExpanded) return

        contentContainer.show()
        divider.gone()
        arrowIcon.setImageResource(R.drawable.ic_arrow_small_top)
        isExpanded = true
    }

    /**
     * Collapses content view
     */
    fun collapse() {
        // Repeated calls are ignored, matching expand.
        if (!isExpanded) return

        contentContainer.gone()
        divider.show()
        arrowIcon.setImageResource(R.drawable.ic_arrow_small_bottom)
        isExpanded = false
    }

    /**
     * Sets count of selected items
     */
    fun setSelectedCount(selectedCount: Int) {
        // Zero or a negative count clears the text instead of showing "0".
        val text = if (selectedCount > ZERO_SELECTED_COUNT) selectedCount.toString() else EMPTY_STRING
        selectedCountView.text = text
    }

    /**
     * Sets drawable of the divider view
     */
    fun setDividerDrawable(@DrawableRes resId: Int) {
        divider.setBackgroundResource(resId)
    }

    private fun showError(message: String) {
        // An error always expands the view so the message is seen; clearError does not collapse it
        // again.
        expand()
        // The count and arrow share space with the error text and icon, so only one pair is
        // visible at a time.
        selectedCountView.gone()
        arrowIcon.gone()
        errorText.show()
        errorIcon.show()
        errorText.text = message
    }

    private fun hideError() {
        errorText.gone()
        errorIcon.gone()
        selectedCountView.show()
        arrowIcon.show()
    }

    private fun handleIsExpanded() {
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
    }
}
