/*
 * Styles an AppCompatButton as a raised button in one of three color schemes. The init block
 * clears padding, sets centered text at the 16x size, and attaches a shadow outline and a state
 * animator. It then reads buttonType from XML and applies it through reDrawView. setButtonType
 * reapplies a scheme at runtime.
 */
package kz.albevo.kolesadesign.buttons

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.OutlineProvider

/**
 * Type codes. A missing attribute, or no attrs at all, gives BLUE_BUTTON_TYPE, and any code other
 * than 0 or 1 draws the grey style.
 */
const val BLUE_BUTTON_TYPE = 0
const val WHITE_BUTTON_TYPE = 1
const val GREY_BUTTON_TYPE = 2
/**
 * Passed in this order to OutlineProvider together with resources.
 */
private const val SHADOW_SCALE_X = 1F
private const val SHADOW_SCALE_Y = 0.95F
private const val SHADOW_SHIFT_Y = 0F
private const val CORNER_RADIUS = 6F

open class RaisedButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
  private var buttonType = 0

  init {
    setPadding(0, 0, 0, 0)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_16x))
    gravity = Gravity.CENTER
    outlineProvider = OutlineProvider(resources, SHADOW_SCALE_X, SHADOW_SCALE_Y, SHADOW_SHIFT_Y, CORNER_RADIUS)
    stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.raised_button_state_list_animator)
    setupAttributes(attrs)
    reDrawView()
  }

  fun setButtonType(buttonType: Int) {
    this.buttonType = buttonType
    reDrawView()
  }

  /**
   * Reads buttonType before reDrawView runs in init, so the XML choice is drawn on first layout.
   */
  private fun setupAttributes(attrs: AttributeSet?) {
    attrs ?: return

    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RaisedButton, 0, 0)
    buttonType = typedArray.getInt(R.styleable.RaisedButton_buttonType, BLUE_BUTTON_TYPE)
    typedArray.recycle()
  }

  /**
   * Only swaps the background and text color; the grey style leaves isEnabled unchanged.
   */
  private fun reDrawView() {
    when (buttonType) {
      BLUE_BUTTON_TYPE -> {
        background = getDrawable(context, R.drawable.bg_raised_button_blue_enabled)
        setTextColor(getColor(context, R.color.raised_button_white))
      }
      WHITE_BUTTON_TYPE -> {
        background = getDrawable(context, R.drawable.bg_raised_button_white)
        setTextColor(getColor(context, R.color.raised_button_blue))
      }
      else -> {
        background = getDrawable(context, R.drawable.bg_raised_button_blue_disabled)
        setTextColor(getColor(context, R.color.grey_60_opacity))
      }
    }
  }
}
