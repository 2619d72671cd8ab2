/*
 * Shows a rejection notice with a title, an HTML comment whose links go to a
 * RejectReasonController, and a write-report button. The layout is inflated and the button is
 * wired in init. setData must then supply the text and the controller, and detaching clears the
 * stored controller.
 */
package kz.dalbebex.advert.details.presentation.component.rejectreason

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.view.setHtmlText
import kz.dalbebex.R
import kz.dalbebex.utils.setDebouncedOnClickListener

class RejectReasonComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var callback: RejectReasonController? = null

    init {
        inflate(context, R.layout.component_reject_reason, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_24x),
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_24x)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, write-report clicks do nothing until setData runs again.
        callback = null
    }

    fun setData(
        viewData: RejectReasonViewData,
        callback: RejectReasonController
    ) {
        this.callback = callback
        findViewById<TextView>(R.id.component_reject_reason_title).text =
            viewData.rejectTitle
        findViewById<TextView>(R.id.component_reject_reason_comment_text).apply {
            this.isClickable = true
            // The link handler captures the callback parameter rather than the field, so links
            // still reach it after detaching clears the field.
            setHtmlText(viewData.rejectComment) { url ->
                callback.onRejectReasonCommentLinkClicked(url)
            }
        }
    }

    private fun bindViews() {
        // The field is read at click time, so this works even though it is wired before any
        // controller is set.
        findViewById<TextView>(R.id.component_reject_reason_write_report).setDebouncedOnClickListener {
            callback?.onRejectReasonWriteUsClicked()
        }
    }
}
