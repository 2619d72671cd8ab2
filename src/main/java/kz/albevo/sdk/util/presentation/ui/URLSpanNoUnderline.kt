/*
 * Link span drawn without underline that can route clicks to a handler.
 */
package kz.albevo.sdk.util.presentation.ui

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class URLSpanNoUnderline(
    url: String,
    private val onClickListener: ((String) -> Unit)? = null
) : URLSpan(url) {

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        // invoke yields Unit, so the default URLSpan click runs only when no handler is set.
        onClickListener?.invoke(url) ?: super.onClick(widget)
    }

}
