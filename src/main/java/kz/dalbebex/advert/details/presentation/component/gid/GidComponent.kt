/*
 * Rebuilds the guide block from scratch on each setData call: a styled heading followed by one
 * tappable text row per article, stacked vertically. All views are created in code and no layout
 * is inflated.
 */
package kz.dalbebex.advert.details.presentation.component.gid

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import kz.dalbebex.R

/**
 * Guide block of the advert details: a heading and one row per article; a tap on a row opens the
 * article through the controller.
 */
class GidComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setData(viewData: GidComponentViewData, callback: GidComponentController) {
        // Clears the previous rows so that a repeated call does not stack them. With three
        // articles, the block ends up with four children.
        removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.advert_details_gid_padding)
        addView(TextView(context).apply {
            setText(R.string.advert_details_gid_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP)
            setPadding(padding, padding, padding, padding)
        })
        // An empty article list leaves only the heading.
        viewData.gidArticles.forEach { article ->
            addView(TextView(context).apply {
                text = article.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE_SP)
                // Rows get half the vertical padding. With a padding of 16 px, a row gets 8 px at
                // top and bottom.
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener { callback.onGidItemClicked(article) }
            })
        }
    }

    private companion object {
        const val TITLE_TEXT_SIZE_SP = 18f
        const val ARTICLE_TEXT_SIZE_SP = 15f
    }
}
