/*
 * Wraps a Button and a ProgressBar inside a rounded CardView and switches between a normal look, a
 * disabled look and a loading state. The init block inflates the layout and reads the label and
 * style type from XML. reDrawView then picks the background, text color and elevation for that
 * type. These picks are kept in fields so setEnabled(true) and stopProgress can restore them after
 * showProgress or setEnabled(false) swaps in the grey background and faded text. The label is
 * stored apart from the Button's text because showProgress blanks the visible text while loading.
 */
package kz.albevo.kolesadesign.buttons

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Button
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable

import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * Style codes read from the pb_buttonType attribute; 0 and any value not listed here fall to the
 * yellow style in reDrawView.
 */
const val BUTTON_TYPE_DEFAULT = 0

const val BUTTON_TYPE_RAISED_RED = 1
const val BUTTON_TYPE_RAISED_BLUE = 2
const val BUTTON_TYPE_RAISED_BLUE_WITH_WHITE_TEXT = 3
const val BUTTON_TYPE_RAISED_LIGHT_BLUE_WITH_BLUE_TEXT = 4

private const val EMPTY_TEXT = ""

class ProgressButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
  /**
   * elevationRaised comes from a dimension resource. elevationValue holds whichever elevation the
   * current style or elevate() chose, so it can be restored after disabling.
   */
  private val elevationRaised by lazy { resources.getDimensionPixelSize(R.dimen.elevation_2x).toFloat() }
  private var noElevation = 0F
  private val disabledButtonTextColor = getColor(context, R.color.text_primary_transparent_60)

  private val button: Button
  private val progressBar: ProgressBar

  /**
   * Background used while enabled, set by reDrawView or setBackground and put back by
   * setEnabled(true).
   */
  private var buttonBackground: Drawable? = null
  private val disabledButtonBackground = getDrawable(context, R.drawable.bg_grey_progress_button_rounded)
  private var buttonType = 0
  private var elevationValue = noElevation
  private var text: String? = null
  private var textColor = getColor(context, R.color.text_primary)

  init {
    inflate(context, R.layout.layout_progress_button, this)
    button = findViewById(R.id.layout_progress_button_button)
    progressBar = findViewById(R.id.layout_progress_button_progress_bar)

    radius = resources.getDimension(R.dimen.corner_radius_8x)
    setupAttributes(attrs)
    reDrawView()
  }

  /**
   * Clicks go to the inner Button, so they stop arriving while it is disabled during progress.
   */
  override fun setOnClickListener(listener: OnClickListener?) {
    button.setOnClickListener(listener)
  }

  /**
   * Keeping the drawable lets a later setEnabled(true) restore it instead of the style default.
   */
  override fun setBackground(drawable: Drawable) {
    buttonBackground = drawable
    button.background = drawable
  }

  fun setText(text: String?) {
    this.text = text.orEmpty()
    button.text = text ?: EMPTY_TEXT
  }

  /**
   * Parsed with Color.parseColor, so "#FF0000" gives opaque red and an unrecognised string throws
   * IllegalArgumentException.
   */
  fun setTextColor(color: String) {
    textColor = Color.parseColor(color)
    button.setTextColor(textColor)
  }

  fun setTextColor(textColor: Int) {
    this.textColor = textColor
    button.setTextColor(this.textColor)
  }

  /**
   * Storing the raised value in elevationValue keeps it across later disable and enable cycles.
   */
  fun elevate() {
    elevationValue = elevationRaised
    elevation = elevationValue
  }

  fun stopProgress() {
    progressBar.gone()
    button.text = text
    isEnabled = true
    elevation = elevationValue
  }

  /**
   * Setting isEnabled to false runs the setEnabled override, which also applies the grey
   * background and faded text. stopProgress reverses this and puts the saved label back.
   */
  fun showProgress() {
    progressBar.show()
    button.text = EMPTY_TEXT
    isEnabled = false
    elevation = noElevation
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    button.isEnabled = enabled
    if (enabled) {
      button.background = buttonBackground
      button.setTextColor(textColor)
      elevation = elevationValue
    } else {
      button.background = disabledButtonBackground
      button.setTextColor(disabledButtonTextColor)
      elevation = noElevation
    }
  }

  /**
   * Must run before reDrawView so the XML button type decides the style; without attrs, buttonType
   * stays 0 and the yellow default is used.
   */
  private fun setupAttributes(attrs: AttributeSet?) {
    attrs ?: return

    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressButton, 0, 0)

    val labelText = typedArray.getString(R.styleable.ProgressButton_pb_label_text)
    if (labelText.isNullOrEmpty().not()) {
      setText(labelText.orEmpty())
    }
    buttonType = typedArray.getInt(R.styleable.ProgressButton_pb_buttonType, 0)

    typedArray.recycle()
  }

  private fun reDrawView() {
    when (buttonType) {
      BUTTON_TYPE_RAISED_RED -> {
        elevationValue = elevationRaised
        buttonBackground = getDrawable(context, R.drawable.bg_white_progress_button_rounded)
        textColor = getColor(context, R.color.red)
      }
      BUTTON_TYPE_RAISED_BLUE -> {
        elevationValue = elevationRaised
        buttonBackground = getDrawable(context, R.drawable.bg_white_progress_button_rounded)
        textColor = getColor(context, R.color.blue_primary)
      }
      BUTTON_TYPE_RAISED_BLUE_WITH_WHITE_TEXT -> {
        elevationValue = elevationRaised
        buttonBackground = getDrawable(context, R.drawable.bg_rounded_8_blue_button)
        textColor = getColor(context, R.color.white)
      }
      BUTTON_TYPE_RAISED_LIGHT_BLUE_WITH_BLUE_TEXT -> {
        elevationValue = noElevation
        buttonBackground = getDrawable(context, R.drawable.bg_rounded_8_light_blue_button)
        textColor = getColor(context, R.color.blue_primary)
      }
      else -> {
        elevationValue = noElevation
        buttonBackground = getDrawable(context, R.drawable.bg_yellow_progress_button_rounded)
        textColor = getColor(context, R.color.text_primary)
      }
    }
    elevation = elevationValue
    button.background = buttonBackground
    button.setTextColor(textColor)
  }
}
