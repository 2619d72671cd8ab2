/*
 * Builds the input widget for one category parameter. createView picks a FormView implementation
 * from the parameter's html type. It then gives the widget the parameter's name, label and
 * required flag, and the caller's id when the widget is a View. Text parameters go through
 * createTextInputFormView, which chooses the keyboard type and text watchers from the validators
 * and the parameter name. An unrecognised html type yields null, so the caller gets no widget for
 * that parameter.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.content.Context
import android.text.InputType
import android.view.View

import com.fasterxml.jackson.databind.ObjectMapper

import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.ui.widget.DecimalSpacesTextWatcher
import kz.dalbebex.ui.widget.DecimalTextWatcher
import kz.dalbebex.ui.widget.RemoveLeadingZerosTextWatcher

class ParameterViewFactory(
        private val context: Context,
        private val objectMapper: ObjectMapper
) {

    fun createView(id: Int, param: CategoryParameterResponse): FormView? {
        val formView: FormView? = when (param.html.type) {
            "enum" -> SpinnerFormView(context, param)
            "text" -> createTextInputFormView(param)
            "label" -> LabelView(context)
            "checkbox" -> SwitchFormView(context)
            "checkboxgroup" -> CheckBoxGroupFormView(context, param, objectMapper)
            else -> null
        }
        // setIsRequired runs after setLabel so that widgets which re-read their current label
        // inside setIsRequired, such as SpinnerFormView, can add the required marker to the label
        // just set.
        formView?.apply {
            setName (param.name)
            setLabel (param.formLabel.orEmpty())
            setIsRequired (param.required)
            (this as? View)?.id = id
        }
        return formView
    }

    private fun createTextInputFormView(param: CategoryParameterResponse): TextInputFormView {
        val inputView = TextInputFormView(context)
        // The first matching branch wins. A name of exactly "price" skips the Integer and Float
        // branches and lands in the price branch. "house.year" only gets its own setup when it
        // carries neither validator. With no match, the view keeps its default input type and has
        // no watchers.
        when {
            param.validators.contains("Integer") && param.name != "price" -> {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER)
                inputView.addTextChangedListener(DecimalTextWatcher())
                inputView.addTextChangedListener(RemoveLeadingZerosTextWatcher())
            }
            param.validators.contains("Float") && param.name != "price" -> {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                inputView.addTextChangedListener(RemoveLeadingZerosTextWatcher())
            }
            param.name.equals("price", ignoreCase = true) -> {
                inputView.setInputType(InputType.TYPE_CLASS_PHONE)
                inputView.addTextChangedListener(DecimalSpacesTextWatcher())
                inputView.addTextChangedListener(RemoveLeadingZerosTextWatcher())
            }
            param.name.equals("house.year", ignoreCase = true) -> {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER)
                inputView.addTextChangedListener(DecimalTextWatcher())
                inputView.addTextChangedListener(RemoveLeadingZerosTextWatcher())
            }
        }
        return inputView
    }
}
