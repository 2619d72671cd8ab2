/*
 * Plain header text that can sit among the form views. It implements FormView only to satisfy the
 * contract: every call is ignored and getName returns null, so restore and change reporting skip
 * it. Its size, color, full-width layout and padding are all set at construction.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kz.dalbebex.R

class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    FormView {

    init {
        setupProps()
    }

    override fun setName(name: String) = Unit

    override fun getName(): String? = null

    override fun setLabel(label: CharSequence) = Unit

    override fun setIsRequired(value: Boolean) = Unit

    override fun setOnFormValueChangeListener(listener: FormView.OnFormValueChangeListener?) = Unit

    override fun showError(message: String) = Unit

    private fun setupProps() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_13))
        setTextColor(ContextCompat.getColor(context, R.color.dalbebex_yellow_edit_text_header))
        // Full width and wrap-content height apply even when the view is added without its own
        // layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val px = resources.getDimensionPixelSize(R.dimen.view_large_padding)
        // The padding is large on the left, right and bottom, with none on top.
        setPadding(px, 0, px, px)
    }
}
