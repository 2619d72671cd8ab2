/*
 * RoundedButton variant whose look is picked from a fixed set of styles, each mapping to one text
 * color and one container background drawable.
 */
package kz.albevo.kolesadesign.buttons

import android.content.Context
import android.util.AttributeSet
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.getColorCompat

class StyledRoundedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RoundedButton(context, attrs) {

    /**
     * The title and the subtitle get the same color. A later setEnabled call overwrites the
     * background and title color chosen here.
     */
    fun setButtonStyle(style: ButtonStyle) {
        val textColor: Int
        val drawableRes: Int
        when (style) {
            ButtonStyle.Black -> {
                textColor = R.color.white
                drawableRes = R.drawable.bg_styled_rounded_button_black
            }
            ButtonStyle.Gray -> {
                textColor = R.color.white
                drawableRes = R.drawable.bg_styled_rounded_button_grey
            }
        }
        // textColor holds a color resource id, resolved here to a color int before it is applied.
        val colorCompat = context.getColorCompat(textColor)
        setTextColor(colorCompat, colorCompat)
        containerView.setBackgroundResource(drawableRes)
    }

    enum class ButtonStyle { Black, Gray }
}
