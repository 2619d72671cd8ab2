/*
 * Shows a plain row with a title above a value, with no icon and no click handling. The layout is
 * inflated in init, and both text views are found lazily after that.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.inflateToRoot

class VerticalTitleValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView by lazy { findViewById<TextView>(R.id.layout_vertical_title_value_title) }
    private val valueView by lazy { findViewById<TextView>(R.id.layout_vertical_title_value_value) }

    init {
        inflateToRoot(R.layout.layout_vertical_title_value_view)
    }

    /**
     * A null argument keeps that view's current text, so each field can be updated on its own.
     */
    fun setData(titleText: String? = null, valueText: String? = null) {
        titleText?.let {
            titleView.text = it
        }

        valueText?.let {
            valueView.text = it
        }
    }
}
