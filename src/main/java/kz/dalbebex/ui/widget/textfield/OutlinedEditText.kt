/*
 * Adds two custom drawable states, error and tint, to a Material text input so that backgrounds or
 * selectors can react to them. Each update method sets its flag and calls refreshDrawableState.
 * The framework then calls onCreateDrawableState, which merges in each active state.
 */
package kz.dalbebex.ui.widget.textfield

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.google.android.material.textfield.TextInputEditText
import kz.dalbebex.R

/**
 * Number of extra slots reserved in onCreateDrawableState, one each for the error and tint states,
 * because both can be active at the same time.
 */
internal const val ADDITIONAL_STATES_COUNT = 2

class OutlinedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextInputEditText(context, attrs, defStyleAttr) {

    private var isInErrorState = false
    private var isInTintState = false

    private val stateError = intArrayOf(R.attr.state_error)

    private val stateTint = intArrayOf(R.attr.state_tint)

    init {
        TextViewCompat.setTextAppearance(this, R.style.OutlinedEditTextStyle)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + ADDITIONAL_STATES_COUNT)

        if (isInErrorState) {
            mergeDrawableStates(drawableState, stateError)
        }

        if (isInTintState) {
            mergeDrawableStates(drawableState, stateTint)
        }

        return drawableState
    }

    fun updateErrorState(errorState: Boolean) {
        isInErrorState = errorState
        refreshDrawableState()
    }

    fun updateTintState(tintState: Boolean) {
        isInTintState = tintState
        refreshDrawableState()
    }
}
