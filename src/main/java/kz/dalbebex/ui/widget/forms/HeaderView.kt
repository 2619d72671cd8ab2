/*
 * Builds a form title as a full-width text view with fixed padding and a white background. Its
 * text, size and optional font come later from setData.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import kz.dalbebex.R

/**
 * Title line of a parameters form: full width, on a white background, with the size and font
 * given in [HeaderViewData].
 */
class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 16 dp converted to pixels for the screen's density, e.g. 32 px at density 2; toInt drops
        // any fraction.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, resources.displayMetrics
        ).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.color.white)
    }

    fun setData(data: HeaderViewData) {
        text = data.title
        // The size is given in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, data.titleTextSize.toFloat())
        // The typeface is set only when a font resource is given and a typeface comes back;
        // otherwise the current one stays, so a later call without a font keeps an earlier call's
        // font.
        data.fontRes?.let { ResourcesCompat.getFont(context, it) }?.let { typeface = it }
    }

    private companion object {
        const val PADDING_DP = 16f
    }
}
