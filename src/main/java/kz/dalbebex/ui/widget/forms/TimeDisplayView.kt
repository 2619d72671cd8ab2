/*
 * Shows a title and a time value as read-only text, and exposes the value through PostParameter
 * under the id given to setParameterId, which stays empty until that call.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.utils.toStringOrNull

/**
 * Виджет, для отображения времени
 */
class TimeDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostParameter {

    init {
        // Must stay above the view fields, because init blocks and property initializers run in
        // declaration order and findViewById needs the inflated layout.
        inflateToRoot(R.layout.widget_time_display_view)
    }

    // region views
    private val titleTextView: TextView =
        findViewById(R.id.widget_time_display_view_title)

    private val valueTextView: TextView =
        findViewById(R.id.widget_time_display_view_value)
    // endregion

    private var parameterId: String = ""

    var title: String
        get() {
            return titleTextView.text.toString()
        }
        set(value) {
            titleTextView.text = value
        }

    fun setParameterId(id: String) {
        parameterId = id
    }

    override fun getIdentifier(): String {
        return parameterId
    }

    override fun setValue(value: Any) {
        valueTextView.text = value.toStringOrNull()
    }

    override fun getValue(): Any {
        // Returns the label's CharSequence itself, with no toString conversion here.
        return valueTextView.text
    }
}
