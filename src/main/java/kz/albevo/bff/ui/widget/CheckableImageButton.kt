package kz.albevo.bff.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Single-entry state set holding android.R.attr.state_checked, used for the checked drawable
 * state.
 */
private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)

/**
 * Image button that keeps a checked state and shows it through the checked drawable state, so a
 * state list drawable picks its checked image.
 */
class CheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        return if (checked) mergeDrawableStates(state, DRAWABLE_STATE_CHECKED) else state
    }
}
