/*
 * Read-only form row with a label and a text value; a click anywhere on the row goes to an
 * UneditableViewListener. Through PostParameter, form code reads and writes the value under the id
 * from setData, and that id is empty before setData is called.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter

class UneditableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostParameter {

    init {
        inflateToRoot(R.layout.widget_uneditable_view)

        // The lambda reads listener only at click time, so clicks before setListener is called do
        // nothing.
        setOnClickListener {
            listener?.onUneditableViewClicked()
        }
    }

    // region views
    private val labelTextView: TextView =
        findViewById(R.id.widget_uneditable_view_label)
    private val valueTextView: TextView =
        findViewById(R.id.widget_uneditable_view_value)
    // endregion

    private var data: UneditableViewData? = null
    private var listener: UneditableViewListener? = null

    // region lifecycle
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, clicks do nothing until setListener is called again.
        listener = null
    }
    // endregion

    override fun getIdentifier(): String {
        return data?.id ?: ""
    }

    override fun setValue(value: Any) {
        // Only String and Int are accepted: 5 becomes "5", while a value such as 2.5 leaves the
        // current text and visibility unchanged.
        val textValue: String? = when (value) {
            is String -> value
            is Int -> value.toString()
            else -> null
        }
        if (textValue == null) {
            return
        }

        // Blank text hides the whole row, not only the value.
        setVisible(value = textValue.isNotBlank())
        valueTextView.text = textValue
    }

    override fun getValue(): Any {
        return valueTextView.text?.toString() ?: ""
    }

    // region setters
    /**
     * Статические данные включают в себя описание виджета:
     * лейбл.
     */
    fun setData(data: UneditableViewData) {
        this.data = data
        labelTextView.text = data.label
    }

    fun setListener(listener: UneditableViewListener?) {
        this.listener = listener
    }
    // endregion
}
