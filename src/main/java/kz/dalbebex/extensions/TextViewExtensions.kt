package kz.dalbebex.extensions

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Tells taps on the end drawable from taps on the rest of the text: the first call
 * [onEndClickListener], the others [onStartClickListener] when one is given. A view without an end
 * drawable treats every tap as a tap on the rest of the text.
 */
@SuppressLint("ClickableViewAccessibility")
fun TextView.setOnDrawableEndClickListener(
    onStartClickListener: (() -> Unit)? = null,
    onEndClickListener: () -> Unit
) {
    setOnTouchListener { view, event ->
        if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener true
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        // The drawables as shown (left, top, right, bottom): one set as the right (setDrawableEnd) is no relative end.
        val drawableEnd = compoundDrawables[if (isRtl) 0 else 2]
        val drawableWidth = drawableEnd?.bounds?.width() ?: 0
        // The drawable sits inside the end padding, so the touch area is counted from that edge.
        val isEndClick = drawableEnd != null && if (isRtl) {
            event.x <= paddingLeft + drawableWidth
        } else {
            event.x >= view.width - paddingRight - drawableWidth
        }
        if (isEndClick) {
            onEndClickListener()
        } else {
            onStartClickListener?.invoke()
        }
        true
    }
}

/**
 * Shows [text] with its [clickableText] part as a link that calls [onClick]. When [clickableText]
 * is not part of [text], the text is shown without a link.
 */
fun TextView.configureClickableText(
    text: String,
    clickableText: String,
    onClick: () -> Unit
) {
    val spannableString = SpannableString(text)
    val startIndex = text.indexOf(clickableText)
    if (startIndex >= 0) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }
        }
        spannableString.setSpan(
            clickableSpan,
            startIndex,
            startIndex + clickableText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    this.text = spannableString
    // Links in a TextView get taps only through a movement method.
    movementMethod = LinkMovementMethod.getInstance()
}
