/*
 * Puts saved parameter values back into form views, matching each view's getName against the map
 * keys. The restore method walks the views that the group iterator yields, skips any that are not
 * FormView, and hands each match to restoreFormView. That method applies the value in the way each
 * widget type expects.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.view.ViewGroup
import kz.albevo.sdk.util.extension.view.iterator
import kz.dalbebex.advert.create.presentation.Checkable
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameter
import kz.dalbebex.utils.getFromHtml
import kz.dalbebex.utils.newLinesToHtml

/**
 * Восстанавливает значения форм обьявления по имени их параметров.
 */
class FormViewRestoreDelegate(
    private val params: Map<String, CreateAdvertParameter<*>>
) {

    fun restore(viewGroup: ViewGroup) {
        viewGroup
            .iterator()
            .forEach { view ->
                if (view is FormView) restoreFormView(view, params[view.getName()])
            }
    }

    private fun restoreFormView(formView: FormView, parameter: CreateAdvertParameter<*>?) {
        // Views of other types, such as LabelView, fall through unchanged.
        when (formView) {
            is TextInputFormView -> parameter?.let {
                // Newlines are turned into HTML and then parsed into Spanned text, so line breaks
                // survive in the restored text.
                formView.setSpannedText(
                    it.value.toString().newLinesToHtml().getFromHtml()
                )
            }

            is SpinnerFormView -> parameter?.let { formView.setSelection(it.value.toString()) }

            is SwitchFormView -> formView.setChecked(parameter is Checkable && parameter.isEnabled())

            is CheckBoxGroupFormView -> {
                // A parameter of any other type is ignored, and the current selections stay as
                // they are.
                val castedParameter = parameter as? MultiChoiceParameter
                castedParameter?.let { formView.setSelectedValues(it) }
            }
        }
    }

}
