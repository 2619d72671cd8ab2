/*
 * Reports each layout pass of the text view to one optional listener.
 */
package kz.albevo.kolesadesign.text_view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class LayoutedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    private var onTextViewLayoutListener: OnTextViewLayoutListener? = null

    /**
     * The listener runs after every layout pass, even when `changed` is false. At that point the
     * text layout and bounds are final.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        onTextViewLayoutListener?.onTextViewLayouted(this)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnLayoutListener(listener: OnTextViewLayoutListener) {
        this.onTextViewLayoutListener = listener
    }
}
