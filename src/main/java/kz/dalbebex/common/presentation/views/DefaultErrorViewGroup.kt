/*
 * Stacks a title, subtitle and retry button vertically, filling their texts from XML attributes.
 * Callers drive it through ErrorViewGroup: setters change texts, hide methods remove single views
 * with no way back, and show or gone toggle the whole group. Retry clicks go to the listener set
 * at click time.
 */
package kz.dalbebex.common.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

class DefaultErrorViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ErrorViewGroup {

    private val titleTextView: TextView
    private val subTitleTextView: TextView
    private val retryButton: Button

    /**
     * Null until set; while null, retry clicks do nothing.
     */
    private var retryButtonListener: RetryButtonListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // Must precede the findViewById calls, which search this group's own views.
        inflateToRoot(R.layout.layout_error_view_group)

        titleTextView = findViewById(R.id.layout_error_view_group_title)
        subTitleTextView = findViewById(R.id.layout_error_view_group_subtitle)
        retryButton = findViewById(R.id.layout_error_view_group_button_retry)

        // Reads the field at click time, so a listener set later still gets clicks.
        retryButton.setOnClickListener {
            retryButtonListener?.onRetryButtonClicked()
        }

        // Runs last because it writes into the three views found above.
        unpackTypedArray(attrs)
    }

    override fun setTitle(title: String?) {
        titleTextView.text = title
    }

    override fun setSubtitle(subtitle: String?) {
        subTitleTextView.text = subtitle
    }

    override fun setRetryButtonText(text: String) {
        retryButton.text = text
    }

    override fun setRetryButtonClickListener(listener: RetryButtonListener?) {
        retryButtonListener = listener
    }

    override fun hideTitle() {
        titleTextView.setGone()
    }

    override fun hideSubtitle() {
        subTitleTextView.setGone()
    }

    override fun hideRetryButton() {
        retryButton.setGone()
    }

    override fun show() {
        setVisible()
    }

    override fun gone() {
        setGone()
    }

    private fun unpackTypedArray(attrs: AttributeSet? = null) {
        // getString returns null for an attribute absent from attrs, which leaves that text empty.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.DefaultErrorViewGroup, DEF_STYLE_ATTR, DEF_STYLE_RES)

        titleTextView.text = styledAttrs.getString(R.styleable.DefaultErrorViewGroup_errorTitle)
        subTitleTextView.text = styledAttrs.getString(R.styleable.DefaultErrorViewGroup_errorSubTitle)
        retryButton.text = styledAttrs.getString(R.styleable.DefaultErrorViewGroup_errorRetryButtonText)

        // Hands the TypedArray back for reuse; it must not be read afterwards.
        styledAttrs.recycle()
    }
}
