/*
 * Price field that wraps an InputView and adds a text view offering a clickable average price. A
 * NumberWatcher watches the inner edit text, and it is given onTextChanged to switch the currency
 * icon tint between empty and filled. setInputPriceViewData sets the icon, hint, input type and
 * error display, builds the average-price text and can prefill a formatted price. getFilledPrice
 * reads the value back through NumberFormatter without formatting. Error and warning calls pass
 * straight to the InputView.
 */
package kz.albevo.kolesadesign.input_price

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.input.InputView
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.kolesadesign.utils.CustomTypefaceSpan
import kz.albevo.kolesadesign.utils.NumberFormatter
import kz.albevo.kolesadesign.utils.NumberWatcher
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.getTypefaceOrNull
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.placeCursorToEnd
import kz.albevo.sdk.util.extension.view.setMaxLength
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard

/**
 * Size of the average-price text in dp, applied by setSizeSpan.
 */
private const val PRIZE_TEXT_SIZE = 16
/**
 * An averagePrice equal to this makes configureAverageText return without touching the
 * average-price view.
 */
private const val NO_PRICE = 0L
private const val SPACE_SYMBOL = ' '
/**
 * Used in place of plain spaces so the price and its currency sign do not wrap across lines.
 */
private const val NON_BREAKING_SPACE_SYMBOL = 160.toChar()

class InputPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ValidatableView {

    private val numberWatcher = NumberWatcher(::onTextChanged)
    private val numberFormatter = NumberFormatter()
    // Null when the font cannot be loaded; setFontSpan then adds no font span.
    private val priceTypeface: Typeface? = context.getTypefaceOrNull(R.font.roboto_medium)
    private val inputView: InputView
    private val editText: EditText
    private val averagePriceTextView: TextView

    init {
        inflate(context, R.layout.layout_input_price_view, this)

        inputView = findViewById(R.id.layout_input_price_input_view)
        // The InputView's own edit text, to which all formatting and listeners attach.
        editText = inputView.editText
        averagePriceTextView = findViewById(R.id.layout_input_price_text_view)
        editText.minimumHeight = resources.getDimensionPixelSize(R.dimen.default_input_height)
        editText.isSingleLine = true
        // Attached once here; text set with setText, from a prefill or from a tap on the average
        // price, also reaches it.
        editText.addTextChangedListener(numberWatcher)
    }

    /**
     * @param errorMessage Error message to set
     */
    override fun setError(errorMessage: String) {
        inputView.setError(errorMessage)
    }

    /**
     * @param warningMessage Warning message to set
     */
    override fun setWarning(warningMessage: String) {
        inputView.setWarning(warningMessage)
    }

    override fun clearError() {
        inputView.clearError()
    }

    /**
     * Returns value in input without formating
     *
     * @return Unformated price value
     */
    fun getFilledPrice(): String {
        // Strips formatting from the current text through NumberFormatter.
        return numberFormatter.getUnformattedNumber(editText.text.toString())
    }

    /**
     * Provides current data to the view.
     *
     * @param data Data class containing required information.
     */
    fun setInputPriceViewData(data: InputPriceViewData) {
        inputView.setIcon(getCurrencyIcon(data.currencyType))
        inputView.shouldShowTextErrors = data.shouldShowTextErrors
        editText.hint = data.hint
        editText.inputType = data.inputType

        configureAverageText(data)

        // An empty prefilledPrice leaves the current text in place rather than clearing it.
        if (data.prefilledPrice.isNotEmpty()) {
            editText.setText(numberFormatter.getFormattedNumber(data.prefilledPrice))
        }
    }

    fun addOnTextChangedListener(textWatcher: TextWatcher) {
        editText.addTextChangedListener(textWatcher)
    }

    /**
     * Sets max length in chars including spaces
     *
     * @param length length of string
     */
    fun setMaxLength(length: Int) {
        // The length passed in goes through getFormattedLength before it becomes the field's
        // limit, so the limit applies to the formatted text.
        val formattedLength = numberFormatter.getFormattedLength(length)
        inputView.editText.setMaxLength(formattedLength)
    }

    fun removeAveragePrice() {
        // Only hides the view; a later setInputPriceViewData with a non-zero average price shows
        // it again.
        averagePriceTextView.gone()
    }

    fun showKeyboard() {
        editText.showKeyboard()
    }

    fun placeCursorToEnd() {
        editText.placeCursorToEnd()
    }

    fun setTitle(title: CharSequence) {
        // An empty title hides the title view and leaves the edit text margin as it was.
        if (title.isEmpty()) {
            inputView.titleView.gone()
            return
        }

        with(inputView.titleView) {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_16x))
            show()
        }

        // The top margin is added only here; a later empty title hides the title view but does not
        // remove the margin.
        inputView.editText.setMargin(
            top = context.resources.getDimensionPixelSize(R.dimen.margin_8x)
        )
    }

    fun setShouldShowTextErrors(shouldShowTextErrors: Boolean) {
        inputView.shouldShowTextErrors = shouldShowTextErrors
    }

    // Callback passed to NumberWatcher; picks the icon tint by whether the text is empty.
    internal fun onTextChanged(text: String) {
        if (text.isEmpty()) {
            inputView.setEmptyTextIconTint()
        } else {
            inputView.setFilledTextIconTint()
        }
    }

    private fun configureAverageText(data: InputPriceViewData) {
        // Returns without hiding the view, so text from an earlier call stays visible.
        if (data.averagePrice == NO_PRICE) return

        // Example: if the formatter turns 1500000 into 1 500 000, each of those spaces becomes a
        // non-breaking one.
        val formattedAveragePrice = numberFormatter
            .getFormattedNumber(data.averagePrice.toString())
            .replace(SPACE_SYMBOL, NON_BREAKING_SPACE_SYMBOL)

        val currencyType = getCurrencySign(data.currencyType)
        // The text is the title, then the price, then a non-breaking space and the sign, so the
        // title's length marks where the price begins.
        val spannable = SpannableString(
            "${data.title}" +
                formattedAveragePrice +
                "${NON_BREAKING_SPACE_SYMBOL}${currencyType}"
        )

        // Every span runs from the end of the title to the end of the string, covering the price
        // and the sign.
        applySpans(spannable, data.title.length, formattedAveragePrice)
        averagePriceTextView.text = spannable
        // The ClickableSpan receives taps only through a movement method such as this one.
        averagePriceTextView.movementMethod = LinkMovementMethod()
        averagePriceTextView.show()
    }

    private fun getCurrencySign(currencyType: InputPriceCurrencyType): String {
        // A when used as a value must be exhaustive, so a new currency has to be added here and in
        // getCurrencyIcon before the code compiles.
        return when (currencyType) {
            InputPriceCurrencyType.Tenge -> context.resources.getString(R.string.tenge_sign)
            InputPriceCurrencyType.Som -> context.resources.getString(R.string.som_sign)
        }
    }

    private fun getCurrencyIcon(currencyType: InputPriceCurrencyType): Int {
        return when (currencyType) {
            InputPriceCurrencyType.Tenge -> R.drawable.ic_tenge_grey
            InputPriceCurrencyType.Som -> R.drawable.ic_som_grey
        }
    }

    private fun applySpans(
        spannable: Spannable,
        averagePriseStart: Int,
        formattedAveragePrice: String
    ) {
        setClickableSpan(spannable, formattedAveragePrice, averagePriseStart, spannable.length)
        setFontSpan(spannable, averagePriseStart, spannable.length)
        setSizeSpan(spannable, averagePriseStart, spannable.length)
        setColorSpan(spannable, averagePriseStart, spannable.length)
    }

    private fun setClickableSpan(
        spannable: Spannable,
        formattedAveragePrice: String,
        averagePriseStart: Int,
        averagePriseEnd: Int
    ) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Writes the price exactly as shown, non-breaking spaces included, into the field,
                // and the change passes through the number watcher.
                editText.setText(formattedAveragePrice)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the underline that ClickableSpan draws by default.
                ds.isUnderlineText = false
            }
        }

        spannable.setSpan(
            clickableSpan,
            averagePriseStart,
            averagePriseEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun setSizeSpan(spannable: Spannable, averagePriseStart: Int, averagePriseEnd: Int) {
        spannable.setSpan(
            AbsoluteSizeSpan(PRIZE_TEXT_SIZE, true),
            averagePriseStart,
            averagePriseEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun setColorSpan(spannable: Spannable, averagePriceStart: Int, averagePriceEnd: Int) {
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_primary)),
            averagePriceStart,
            averagePriceEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun setFontSpan(spannable: Spannable, averagePriseStart: Int, averagePriseEnd: Int) {
        priceTypeface ?: return
        spannable.setSpan(
            CustomTypefaceSpan(priceTypeface),
            averagePriseStart,
            averagePriseEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
