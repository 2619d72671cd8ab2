/*
 * Renders a titled list inside a rounded light-blue card. submitItems clears the layout, adds one
 * medium-font title, then one text line per entry, each indented and marked by a BulletPointSpan.
 * Each call replaces all content instead of appending, and an empty list leaves only the title.
 * Paddings, dot size and spacing come from dimension resources, read lazily on first use.
 */
package kz.albevo.kolesadesign.bullet_list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextSizeDimen
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.getDrawableCompat

/**
 * Список с буллетами
 */

class BulletListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Lazy values resolve on first access; init reads the three paddings, so those resolve during
     * construction, while the bullet values wait for the first submitItems.
     */
    private val topPadding by lazy { context.resources.getDimensionPixelSize(R.dimen.padding_12x) }

    private val bottomPadding by lazy { context.resources.getDimensionPixelSize(R.dimen.padding_16x) }

    private val horizontalPadding by lazy { context.resources.getDimensionPixelSize(R.dimen.padding_16x) }

    private val dotRadius by lazy { context.resources.getDimensionPixelOffset(R.dimen.corner_radius_2x) }

    private val bulletPadding by lazy { context.resources.getDimensionPixelOffset(R.dimen.padding_8x) }

    private val bulletTextLineSpacing by lazy { context.resources.getDimensionPixelOffset(R.dimen.text_line_spacing_8x).toFloat() }

    init {
        // Drawables from one resource share state, so mutate() keeps this tint from recoloring
        // other users of the same drawable; if the drawable is not a GradientDrawable, the safe
        // cast yields null and no background is set.
        background = (context.getDrawableCompat(R.drawable.bg_any_white_button_rounded) as? GradientDrawable)?.apply {
            mutate()
            setColor(context.getColorCompat(R.color.bg_blue_light_button))
        }
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
    }

    fun submitItems(title: String, textLines: List<String>) {
        removeAllViews()
        addView(createTitleView(title))
        textLines.forEach { textLine ->
            addView(createBulletItemView(textLine))
        }
    }

    private fun createBulletItemView(textLine: String): View = TextView(context).apply {
        setTextSizeDimen(R.dimen.text_size_14x)
        setTextColor(context.getColorCompat(R.color.torvilio_black))
        // Adds a fixed pixel gap between wrapped lines with no scaling; BulletPointSpan subtracts
        // this extra spacing when centring the dot on multi-line items.
        setLineSpacing(bulletTextLineSpacing, DEFAULT_LINE_SPACING_MULTIPLIER)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(NO_MARGIN, context.resources.getDimensionPixelOffset(R.dimen.margin_8x), NO_MARGIN, NO_MARGIN)
        }

        // The text starts 2 × dotRadius + bulletPadding pixels in; passing false leaves the
        // paint's color untouched, so the dot takes the text color.
        val spannable = SpannableString(textLine)
        // The span covers the whole line. An empty line gives a zero-length span.
        spannable.setSpan(
            BulletPointSpan(bulletPadding, dotRadius, false),
            SPAN_START_INDEX,
            textLine.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spannable
    }

    private fun createTitleView(title: String): View = TextView(context).apply {
        // The font is loaded on each title creation rather than cached.
        val font = ResourcesCompat.getFont(context, R.font.roboto_medium)
        setTextSizeDimen(R.dimen.text_size_16x)
        setTextColor(context.getColorCompat(R.color.torvilio_black))
        typeface = font
        text = title
    }
}
