/*
 * Shows a fixed agreement notice as a text view with a rounded yellow background. Padding, text
 * and text styling are applied once in init, at construction. Margins are applied only in
 * onAttachedToWindow, after the view has been placed in a window.
 */
package kz.dalbebex.advert.details.presentation.component.equityparticipationagreement

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.dalbebex.R

/**
 * With a multiplier of 1, the only extra line spacing is the spacing_4x amount added in bindText.
 */
private const val DEFAULT_LINE_SPACING_MULTIPLIER = 1.0f

class EquityParticipationAgreementComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * This runs on every attach, so re-attaching the view applies the same margins again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_32x),
            resources.getDimensionPixelSize(R.dimen.margin_16x)
        )
    }

    init {
        setPadding()
        bindText()
        setBackgroundResource(R.drawable.bg_rounded_8_paid_yellow)
    }

    private fun bindText() {
        text = resources.getString(R.string.fragment_advert_details_equity_participation_agreement_text)
        setTextColorRes(2131100296)
        // getDimension already returns pixels, so the pixel unit keeps the size from being scaled
        // a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(2131166299))
        setLineSpacing(
            resources.getDimensionPixelOffset(R.dimen.spacing_4x).toFloat(),
            DEFAULT_LINE_SPACING_MULTIPLIER
        )
        // Drops the font's built-in top and bottom padding, so the vertical space comes only from
        // the padding and line spacing set here.
        includeFontPadding = false
    }

    /**
     * Calls the four-argument View.setPadding with padding_16x on all four sides. This no-argument
     * helper only shares its name with that method.
     */
    private fun setPadding() {
        setPadding(
            resources.getDimensionPixelSize(R.dimen.padding_16x),
            resources.getDimensionPixelSize(R.dimen.padding_16x),
            resources.getDimensionPixelSize(R.dimen.padding_16x),
            resources.getDimensionPixelSize(R.dimen.padding_16x)
        )
    }
}
