/*
 * Builds a vertical field from an InputView stacked above a tappable blue text line, and passes
 * the inner field's edit text, title and error calls through, so callers treat the pair as one
 * validatable field. Taps on the text line go to the callback last set through
 * setOnMapViewClicked; until one is set, taps do nothing. The line's top margin comes from a
 * dimension resource in init.
 */
package kz.albevo.kolesadesign.address

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.input.InputView
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.kolesadesign.utils.addRipple
import kz.albevo.sdk.util.extension.getColorCompat

class AddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ValidatableView {

    private val inputView = InputView(context)

    /**
     * Null until setOnMapViewClicked runs; the click listener reads it on each tap, so a later
     * replacement takes effect without re-registering the listener.
     */
    private var mapViewClickedCallback: (() -> Unit)? = null

    /**
     * Declared above init so it is built before init adds it and attaches the listener; moved
     * below init it would still be null there.
     */
    val pointOnMapView = TextView(context).apply {
        setTextColor(context.getColorCompat(R.color.blue_primary))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_16)
        addRipple()
    }

    init {
        orientation = VERTICAL

        addView(inputView)
        addView(pointOnMapView, MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(NO_PADDING, context.resources.getDimensionPixelSize(R.dimen.margin_10x), NO_PADDING, NO_PADDING)
        })

        pointOnMapView.setOnClickListener {
            mapViewClickedCallback?.invoke()
        }
    }

    /**
     * These getters read through to the inner InputView on each access.
     */
    val editText: EditText get() = inputView.editText

    val titleView: TextView get() = inputView.titleView

    fun setShouldShowTextErrors(shouldShowTextErrors: Boolean) {
        inputView.shouldShowTextErrors = shouldShowTextErrors
    }

    fun setOnMapViewClicked(callback: (() -> Unit)) {
        mapViewClickedCallback = callback
    }

    /**
     * The ValidatableView overrides delegate to the inner InputView, whose text-error display is
     * toggled by setShouldShowTextErrors.
     */
    override fun setError(errorMessage: String) = inputView.setError(errorMessage)

    override fun setWarning(warningMessage: String) = inputView.setWarning(warningMessage)

    override fun clearError() = inputView.clearError()
}
