/*
 * Contract shared by every category-parameter widget. The name ties a view to its parameter for
 * restore and change reports, and the label and required flag style its header. A listener
 * receives value changes, and showError displays validation text. The nested interfaces carry
 * autocomplete and validation-error callbacks.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.widget.AdapterView
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter

/**
 * Формы, рисуемые для параметров категорий
 */
interface FormView {

    fun setName(name: String)

    /**
     * The name may be null, as LabelView shows, and then a lookup by name matches no parameter.
     */
    fun getName(): String?

    fun setLabel(label: CharSequence)

    fun setIsRequired(value: Boolean)

    fun setOnFormValueChangeListener(listener: OnFormValueChangeListener?)

    fun showError(message: String)

    interface OnFormValueChangeListener {
        fun onFormValueChange(parameter: CreateAdvertParameter<*>)
    }

    interface OnAutoCompleteFormViewListener {
        fun setOnAutoCompleteFormValueChangeListener(listener: OnAutoCompleteFormValueChangeListener?)
    }

    interface OnAutoCompleteFormValueChangeListener {
        fun onAutoCompleteFormValueChange(parameter: CreateAdvertParameter<*>)
        fun onAutoCompleteFormValueItemClicked(parentView: AdapterView<*>, itemId: Int)
    }

    interface OnFormViewErrorListener {
        fun onFormViewError(exception: CreateAdvertValidationException)
    }
}
