/*
 * Edit text that applies the library's outlined background, padding, text size and colors to
 * itself, and adds a custom error drawable state. updateErrorState stores the flag and calls
 * refreshDrawableState. That call runs onCreateDrawableState again, so a background selector can
 * switch to its error look.
 */
package kz.albevo.kolesadesign.input

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import kz.albevo.kolesadesign.R

class OutlinedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var isInErrorState: Boolean = false
        private set

    init {
        setupView(context)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room to write the error attribute
        // into the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (isInErrorState) {
            mergeDrawableStates(drawableState, intArrayOf(R.attr.errorState))
        }

        return drawableState
    }

    /**
     * Updates the error state of the OutlinedEditText.
     *
     * @param errorState True if the OutlinedEditText is in an error state, false otherwise.
     */
    fun updateErrorState(errorState: Boolean) {
        isInErrorState = errorState
        refreshDrawableState()
    }

    private fun setupView(context: Context) {
        // Runs from init after the superclass has read the XML attributes, so these values replace
        // any background, padding, text size or colors set in a layout.
        background = ContextCompat.getDrawable(context, R.drawable.bg_outlined_edit_text)

        setPadding(
            resources.getDimension(R.dimen.outlined_edit_text_horizontal_padding).toInt(),
            resources.getDimension(R.dimen.outlined_edit_text_vertical_padding).toInt(),
            resources.getDimension(R.dimen.outlined_edit_text_horizontal_padding).toInt(),
            resources.getDimension(R.dimen.outlined_edit_text_vertical_padding).toInt()
        )

        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.outlined_edit_text_text_size))
        setTextColor(ContextCompat.getColorStateList(context, R.color.outlined_edit_text_text_color))
        setHintTextColor(ContextCompat.getColor(context, R.color.text_hint))

        isFocusableInTouchMode = true
    }
}
