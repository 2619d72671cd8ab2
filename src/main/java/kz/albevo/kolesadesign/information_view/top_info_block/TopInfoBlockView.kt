/*
 * Builds a block with a title and an action button from an inflated layout, and forwards button
 * taps to one registered listener. The title and button text are first read from XML attributes
 * during construction, and the setters can replace them later. The listener is dropped when the
 * view leaves the window, so a view that is attached again needs its listener set again.
 */
package kz.albevo.kolesadesign.information_view.top_info_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class TopInfoBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val titleTextView: TextView
    private val actionButton: Button

    private var topInfoBlockButtonClickListener: TopInfoBlockButtonClickListener? = null

    /**
     * Views can only be looked up after inflate, and setupAttributes runs last because it writes
     * into those views.
     */
    init {
        inflate(context, R.layout.top_info_block, this)
        titleTextView = findViewById(R.id.top_info_block_title)
        actionButton = findViewById(R.id.top_info_block_button)
        actionButton.setOnClickListener(this)
        setupAttributes(attrs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        topInfoBlockButtonClickListener = null
    }

    override fun onClick(v: View?) {
        // Only a tap whose id matches the action button reaches the listener; a null view or any
        // other id is ignored.
        when (v?.id) {
            actionButton.id -> topInfoBlockButtonClickListener?.onTopInfoBlockButtonClick()
        }
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setButtonText(text: String) {
        actionButton.text = text
    }

    fun setTopInfoBlockButtonClickListener(listener: TopInfoBlockButtonClickListener) {
        topInfoBlockButtonClickListener = listener
    }

    fun setButtonVisibility(isVisible: Boolean) {
        if (isVisible) {
            actionButton.show()
        } else {
            actionButton.gone()
        }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TopInfoBlockView,
            0,
            0
        )
        // An attribute missing from XML gives null, which leaves that text empty; the finally
        // block recycles the array even if reading fails.
        typedArray.apply {
            try {
                titleTextView.text = getString(R.styleable.TopInfoBlockView_title)
                actionButton.text = getString(R.styleable.TopInfoBlockView_buttonText)
            } finally {
                recycle()
            }
        }
    }
}
