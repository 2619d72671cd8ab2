/*
 * Shows a white, full-width vertical block with a title and an optional subtitle taken from
 * TitleWithSubtitleViewData. setData fills both texts and applies the margins, and a blank
 * subtitle removes its line instead of leaving empty space.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.utils.setGone

class TitleWithSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflateToRoot(R.layout.widget_title_with_subtitle)
        // Fills the parent's width and wraps the content's height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.color.white)
    }

    // region setters
    fun setData(viewData: TitleWithSubtitleViewData) {
        findViewById<TextView>(R.id.widget_title_with_subtitle_title_textview).text = viewData.title
        setUpSubtitle(viewData.subtitle)
        setMargin(
            top = viewData.marginTop,
            bottom = viewData.marginBottom
        )
    }

    private fun setUpSubtitle(subtitle: String) {
        val view = findViewById<TextView>(R.id.widget_title_with_subtitle_subtitle_textview)
        // Text made only of spaces counts as absent, so the subtitle line is taken out of the
        // layout instead of showing empty.
        if (subtitle.isNotBlank()) {
            view.text = subtitle
        } else {
            view.setGone()
        }
    }
    // endregion
}
