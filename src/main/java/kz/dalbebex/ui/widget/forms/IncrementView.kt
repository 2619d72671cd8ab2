/*
 * Shows a labelled integer with plus and minus buttons and exposes it as a form parameter. setData
 * must run before setValue or any click, because onValueModified reads the lateinit validator
 * strings that setData assigns. Each change, whether from a button, setValue or setData, ends in
 * onValueModified, which asks the injected validator whether one more step up or down would still
 * pass and enables each button to match.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterValidator
import kz.dalbebex.post.presentation.ValidationResult
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IncrementView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
  LinearLayout(context, attributeSet, defStyleAttr), KoinComponent, PostParameter {

  /**
   * Koin injects this lazily, so it resolves on the first onValueModified call.
   */
  private val postParameterValidator: PostParameterValidator by inject()

  private lateinit var viewData: IncrementViewData

  private lateinit var valueTextView: TextView

  private lateinit var incrementButton: ImageView

  private lateinit var decrementButton: ImageView

  /**
   * These hold the rules for the next lower and next higher value; a null rule in the data becomes
   * an empty string.
   */
  private lateinit var minValueValidator: String

  private lateinit var maxValueValidator: String

  init {
    inflateToRoot(R.layout.widget_increment_view)

    valueTextView = findViewById(R.id.widget_increment_view_value)
    incrementButton = findViewById(R.id.widget_increment_view_increment_button)
    decrementButton = findViewById(R.id.widget_increment_view_decrement_button)

    incrementButton.setOnClickListener {
      incrementCurrentValue()
      onValueModified()
    }
    decrementButton.setOnClickListener {
      decrementCurrentValue()
      onValueModified()
    }
  }

  override fun getIdentifier() = viewData.key

  /**
   * Returns the text view's CharSequence rather than a parsed number, so callers get exactly what
   * is shown.
   */
  override fun getValue(): Any = valueTextView.text

  /**
   * The value is shown as text and the buttons are re-checked, so an out-of-range value disables
   * the matching button.
   */
  override fun setValue(value: Any) {
    valueTextView.text = value.toStringOrNull()
    onValueModified()
  }

  fun setData(viewData: IncrementViewData) {
    this.viewData = viewData
    findViewById<TextView>(R.id.widget_increment_view_title).text = viewData.title
    valueTextView.text = viewData.initialValue
    minValueValidator = viewData.minValueValidator.orEmpty()
    maxValueValidator = viewData.maxValueValidator.orEmpty()

    onValueModified()
  }

  private fun onValueModified() {
    checkIfDecrementAvailable()
    checkIfIncrementAvailable()
  }

  private fun checkIfIncrementAvailable() {
    // The candidate value is validated, not the current one: with "5" shown, "6" is checked
    // against maxValueValidator, and a pass enables the accent plus icon.
    val valueToIncrement = currentValue.toIntOrNull()?.plus(1).toStringOrEmpty()
    val areConstraintsRespectedWhenIncrementing = postParameterValidator.validate(valueToIncrement, maxValueValidator) is ValidationResult.ValidationPassed
    incrementButton.isEnabled = areConstraintsRespectedWhenIncrementing
    incrementButton.setImageResource(if (areConstraintsRespectedWhenIncrementing) R.drawable.ic_plus_accent else R.drawable.ic_plus_text_primary)
  }

  private fun checkIfDecrementAvailable() {
    val valueToDecrement = currentValue.toIntOrNull()?.minus(1).toStringOrEmpty()
    val areConstraintsRespectedWhenDecrementing = postParameterValidator.validate(valueToDecrement, minValueValidator) is ValidationResult.ValidationPassed
    decrementButton.isEnabled = areConstraintsRespectedWhenDecrementing
    decrementButton.setImageResource(if (areConstraintsRespectedWhenDecrementing) R.drawable.ic_minus_accent else R.drawable.ic_minus_text_primary)
  }

  private fun decrementCurrentValue() {
    // Text that is not an integer, including numbers beyond Int range, parses to null, and the
    // click leaves the text unchanged.
    val currentInt = currentValue.toIntOrNull()
    currentInt?.let {
      valueTextView.text = (currentInt - 1).toString()
    }
  }

  private fun incrementCurrentValue() {
    val currentInt = currentValue.toIntOrNull()
    currentInt?.let {
      valueTextView.text = (currentInt + 1).toString()
    }
  }

  /**
   * This is read from the text view on every access, so it reflects both setValue and clicks.
   */
  private val currentValue get() = valueTextView.text.toString()
}
