/*
 * A vertical LinearLayout that shows a password complexity label, an indicator and an optional
 * info message, all driven by one PasswordComplexityData. setComplexity is the single entry point:
 * it stores the data, rebuilds the label, passes the level to the indicator and shows or hides the
 * info container. The label is a formatted string whose tail, from the format's last space, is
 * coloured by level. The current data goes into a parcelable saved state and is re-applied through
 * setComplexity on restore, so the UI is rebuilt rather than copied.
 */
package kz.albevo.authentication.password.complexity

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import java.io.Serializable

import kz.albevo.authentication.R
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class DefaultPasswordComplexityView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), PasswordComplexityView {

    private val passwordComplexityTextView: TextView
    private val passwordComplexityIndicator: PasswordComplexityIndicator
    private val passwordComplexityInfoContainer: View
    private val passwordComplexityInfoTextView: TextView
    /**
     * Read once in init; complexityTextSpanIndex is derived from it.
     */
    private val passwordComplexityTextFmt: String

    /** Field containing a index of a span to be applied. */
    private var complexityTextSpanIndex: Int

    /**
     * Starts at NONE with no info message, which is the value saved if setComplexity is never
     * called.
     */
    private var passwordComplexityData = PasswordComplexityData(PasswordComplexity.NONE)

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val savedState = PasswordComplexityViewSavedState(superState)
        savedState.passwordComplexityData = passwordComplexityData

        return savedState
    }

    /**
     * Restores the super state first, then rebuilds the label, indicator and info container from
     * the saved data.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as PasswordComplexityViewSavedState
        super.onRestoreInstanceState(savedState.superState)

        setComplexity(savedState.passwordComplexityData)
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_password_complexity_view, this, true)

        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        orientation = LinearLayout.VERTICAL

        passwordComplexityTextView = rootView.findViewById(R.id.layout_password_complexity_view_text)
        passwordComplexityIndicator = rootView.findViewById(R.id.layout_password_complexity_view_seek_bar)
        passwordComplexityInfoContainer = rootView.findViewById(R.id.layout_password_complexity_info_container)
        passwordComplexityInfoTextView = rootView.findViewById(R.id.layout_password_complexity_info_text_view)

        passwordComplexityTextFmt = resources.getString(R.string.layout_password_complexity_text_fmt)

        // Works on the format string because the placeholder follows the last space, so the prefix
        // is the same after formatting. For example, with "Strength: %s" the index is 9, and in
        // "Strength: easy" the span covers 9 to 14, which is " easy".
        complexityTextSpanIndex = passwordComplexityTextFmt.indexOfLast { char -> char == ' ' }
    }

    /**
     * The data is stored before any UI update so that onSaveInstanceState always sees the latest
     * value.
     */
    override fun setComplexity(complexityData: PasswordComplexityData) {
        passwordComplexityData = complexityData

        setComplexityText(passwordComplexityData.passwordComplexity)

        passwordComplexityIndicator.setComplexity(passwordComplexityData.passwordComplexity)

        setComplexityInfoText(passwordComplexityData.infoMessageResId)
    }

    override fun showPasswordComplexityView() {
        this.show()
    }

    override fun hidePasswordComplexityView() {
        this.gone()
    }

    /**
     * For non-NONE levels the TextView colour is left as is, and only the span recolours the tail.
     * The prefix therefore keeps whatever colour setBaseComplexityText last set.
     */
    private fun setComplexityText(complexity: PasswordComplexity) {
        /* There is no need to apply a complexity text in case if a 'none' complexity is passed. */
        if (complexity == PasswordComplexity.NONE) {
            setBaseComplexityText()

            return
        }

        val complexityText = getComplexityText(complexity)
        val complexityTextColor = getComplexityTextColor(complexity)

        // Uses the default locale and inserts the level word where the format's placeholder is.
        val formattedText = String.format(passwordComplexityTextFmt, complexityText)
        val spannableText = SpannableString(formattedText)
        val foregroundSpan = ForegroundColorSpan(complexityTextColor)

        // The span runs from the stored index to the end of the text. It is exclusive at both
        // ends, so text inserted at either edge does not take the colour.
        spannableText.setSpan(
                foregroundSpan, complexityTextSpanIndex,
                spannableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        passwordComplexityTextView.text = spannableText
    }

    private fun setBaseComplexityText() {
        passwordComplexityTextView.text = passwordComplexityTextView.resources
                .getString(R.string.layout_password_complexity_text)

        passwordComplexityTextView.setTextColor(getComplexityTextColor(PasswordComplexity.NONE))
    }

    /**
     * A null resource id hides the whole info container. Otherwise the string is loaded and the
     * container is shown.
     */
    private fun setComplexityInfoText(@StringRes complexityInfoTextResId: Int?) {
        if (complexityInfoTextResId == null) {
            passwordComplexityInfoContainer.gone()

            return
        }

        passwordComplexityInfoTextView.text = resources.getString(complexityInfoTextResId)

        passwordComplexityInfoContainer.show()
    }

    /**
     * The NONE branch returns an empty string, but setComplexityText returns before calling this
     * for NONE.
     */
    private fun getComplexityText(complexity: PasswordComplexity): String {
        return when (complexity) {
            PasswordComplexity.EASY -> resources.getString(R.string.password_complexity_easy)

            PasswordComplexity.MEDIUM -> resources.getString(R.string.password_complexity_medium)

            PasswordComplexity.DIFFICULT -> resources.getString(R.string.password_complexity_difficult)

            else -> ""
        }
    }

    /**
     * NONE and any other unmatched value get the default colour, which setBaseComplexityText
     * applies to the whole label.
     */
    private fun getComplexityTextColor(complexity: PasswordComplexity): Int {
        return when (complexity) {
            PasswordComplexity.EASY -> ContextCompat.getColor(context, R.color.password_complexity_color_easy)

            PasswordComplexity.MEDIUM -> ContextCompat.getColor(context, R.color.password_complexity_color_medium)

            PasswordComplexity.DIFFICULT -> ContextCompat.getColor(context, R.color.password_complexity_color_difficult)

            else -> ContextCompat.getColor(context, R.color.password_complexity_color_default)
        }
    }

    /**
     * Carries the complexity data after the super state. writeToParcel and the Parcel constructor
     * must keep the same read and write order.
     */
    private class PasswordComplexityViewSavedState : BaseSavedState {

        var passwordComplexityData = PasswordComplexityData(PasswordComplexity.NONE)

        constructor(parcel: Parcel) : super(parcel) {
            // If the read returns null or another type, the safe cast falls back to NONE with no
            // info message.
            passwordComplexityData = parcel.readSerializable() as? PasswordComplexityData
                    ?: PasswordComplexityData(PasswordComplexity.NONE)
        }

        constructor(parcelable: Parcelable?) : super(parcelable)

        override fun writeToParcel(out: Parcel, flag: Int) {
            super.writeToParcel(out, flag)

            out.writeSerializable(passwordComplexityData)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PasswordComplexityViewSavedState> =
                    object : Parcelable.Creator<PasswordComplexityViewSavedState> {

                        override fun createFromParcel(source: Parcel): PasswordComplexityViewSavedState {
                            return PasswordComplexityViewSavedState(source)
                        }

                        override fun newArray(size: Int): Array<PasswordComplexityViewSavedState?> {
                            return arrayOfNulls(size)
                        }
                    }
        }
    }
}
