/*
 * Binds a range form item to a from/to input inside a labelled layout, with an error text below
 * it. Each bind attaches text and focus listeners tied to that item, sets the label, validates the
 * stored values, picks the input mode and then writes the values into the view. Edits flow back
 * into the item, are revalidated and reported to the listener. Losing focus can swap reversed
 * bounds.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.customviews.labellayout.LabelLayout
import kz.dalbebex.customviews.rangeinput.RangeInput
import kz.dalbebex.customviews.rangeinput.RangeInputChangeListener
import kz.dalbebex.customviews.rangeinput.RangeInputFocusChangeListener
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.RangeFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.utils.Util

class RangeFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The root must be a LinearLayout with the LabelLayout holding the RangeInput at child 0 and
     * the error TextView at child 1, or these casts fail.
     */
    private val rootView = view as LinearLayout
    private val labelLayout = rootView.getChildAt(LABEL_LAYOUT_POSITION) as LabelLayout
    private val rangeInput = labelLayout.getMainChildElement(RangeInput::class.java)
    private val errorTextView = rootView.getChildAt(ERROR_VIEW_POSITION) as TextView

    /**
     * Each validateRange call sets this from the validation result, and it is read when focus
     * leaves the input. It is false whenever validation returns null.
     */
    internal var isNeedToSwapRangeValues = false

    fun <T : SearchFormItemData> onBind(searchFormItemData: T, formItemListener: RangeFormItemChangeListener) {

        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return

        // Listeners are attached before configureValue so they refer to the item being bound. If
        // setValue echoes into the text listener, the unchanged check returns early because the
        // item already holds those strings.
        configureTextChangeListener(searchFormItemData, formItemListener)
        configureFocusChangeListener(searchFormItemData)

        labelLayout.setLabel(searchFormItemData.label)

        // Validating before the values are written sets the error state and the swap flag for the
        // stored data, even if the user never edits.
        validateRange(searchFormItemData)

        configureDecimalDelimiter(searchFormItemData)

        configureValue(searchFormItemData)
    }

    private fun configureDecimalDelimiter(searchFormItemData: SearchFormItemData.RangeFormItem) {
        // Only the item named "year" gets integer-only input with no decimal delimiter; any other
        // name accepts decimals.
        if (searchFormItemData.name != PARAMETER_NAME_YEAR) {
            rangeInput.enableDecimalDelimiter()
        } else {
            rangeInput.disableDecimalDelimiter()
            rangeInput.setInputType(InputType.TYPE_CLASS_NUMBER)
        }
    }

    private fun configureValue(searchFormItemData: SearchFormItemData.RangeFormItem) {
        rangeInput.setValue(
            searchFormItemData.fromInputFormItemData.value,
            searchFormItemData.toInputFormItemData.value
        )
    }

    private fun configureTextChangeListener(
        searchFormItemData: SearchFormItemData.RangeFormItem,
        formItemListener: RangeFormItemChangeListener
    ) {

        rangeInput.setOnFromToTextChangeListener(object : RangeInputChangeListener {
            override fun onValueChanged(rangeInput: RangeInput) {
                // When both view strings equal the item's values, nothing is stored, revalidated
                // or reported.
                if (isRangeInputValueNotChanged(searchFormItemData)) return

                searchFormItemData.fromInputFormItemData.value = rangeInput.fromStringValue
                searchFormItemData.toInputFormItemData.value = rangeInput.toStringValue

                // Revalidating after storing means hasError and the swap flag match the new pair
                // before the listener sees the item.
                validateRange(searchFormItemData)

                formItemListener.onValueChanged(searchFormItemData)
            }
        })
    }

    private fun configureFocusChangeListener(searchFormItemData: SearchFormItemData.RangeFormItem) {
        rangeInput.setOnFocusChangeListener(object : RangeInputFocusChangeListener {
            override fun onFocusChanged(v: View, hasFocus: Boolean) {

                // A swap needs three things: focus was lost, there is no validation error, and the
                // last validation set the swap flag.
                if (hasFocus) return
                if (searchFormItemData.hasError) return
                if (!isNeedToSwapRangeValues) return

                swapRangeValues(searchFormItemData)
            }
        })
    }

    private fun isRangeInputValueNotChanged(searchFormItemData: SearchFormItemData.RangeFormItem): Boolean {
        return searchFormItemData.fromInputFormItemData.value == rangeInput.fromStringValue &&
                searchFormItemData.toInputFormItemData.value == rangeInput.toStringValue
    }

    private fun validateRange(searchFormItemData: SearchFormItemData) {

        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return

        // A null result counts as valid, with no swap and no error.
        val data = Util.validate(searchFormItemData)

        isNeedToSwapRangeValues = data?.needsToSwapRangeValues ?: false

        val validationErrorDescription = data?.validationErrorDescription

        searchFormItemData.hasError = validationErrorDescription != null

        configureErrorVisibility(validationErrorDescription)
    }

    /**
     * errorDescription is a string resource id; null hides the error text and clears the input's
     * error state.
     */
    private fun configureErrorVisibility(errorDescription: Int?) {
        if (errorDescription != null) {
            errorTextView.visible()
            errorTextView.text = rootView.context.getString(errorDescription)
            rangeInput.onShowError()
        } else {
            errorTextView.gone()
            rangeInput.onHideError()
        }
    }

    /**
     * Puts the item's to value in the from field and its from value in the to field, so from 500,
     * to 100 becomes from 100, to 500. The item is not modified here; it changes only if the view
     * reports the edit to the text listener.
     */
    internal fun swapRangeValues(
        searchFormItemData: SearchFormItemData.RangeFormItem
    ) {
        rangeInput.setValue(
            searchFormItemData.toInputFormItemData.value,
            searchFormItemData.fromInputFormItemData.value
        )
    }
}

private const val PARAMETER_NAME_YEAR = "year"

private const val LABEL_LAYOUT_POSITION = 0
private const val ERROR_VIEW_POSITION = 1
