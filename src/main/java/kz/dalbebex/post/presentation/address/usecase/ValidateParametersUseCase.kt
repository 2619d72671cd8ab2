/*
 * Checks required form parameters and returns the invalid ones keyed by their position in the
 * input list. Checking also mutates the passed fields: a select's showError and a text field's
 * errorText are set or cleared on every call. Calling it again therefore refreshes the error state
 * on the same objects.
 */
package kz.dalbebex.post.presentation.address.usecase

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.BlockDivider
import kz.dalbebex.post.presentation.model.CheckBox
import kz.dalbebex.post.presentation.model.ItemDivider
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup

class ValidateParametersUseCase(private val resourceManager: ResourceManager) {

    fun invoke(parameters: List<Parameter>): Map<Int, Parameter> {
        val invalidFields = mutableMapOf<Int, Parameter>()

        parameters.withIndex().forEach {
            val invalid = when (it.value) {
                BlockDivider -> false
                ItemDivider -> false
                is CheckBox -> false
                is Select -> isInvalid(it.value as Select)
                is TextField -> isInvalid(it.value as TextField)
                is TextGroup -> isInvalid((it.value as TextGroup).first) or isInvalid((it.value as TextGroup).second)
            }
            if (invalid) {
                // A group is reported as a new TextGroup around the same two fields, so the map
                // value isn't the instance from the list.
                val parameter = if (it.value is TextGroup) {
                    TextGroup((it.value as TextGroup).first, (it.value as TextGroup).second)
                } else {
                    it.value
                }
                invalidFields[it.index] = parameter
            }
        }

        return invalidFields
    }

    private fun isInvalid(field: Select): Boolean {
        // Only null fails; a required select with any value passes.
        val invalid = field.isRequired && field.value == null
        field.showError = invalid
        return invalid
    }

    private fun isInvalid(field: TextField): Boolean {
        // Blank text such as "  " counts as empty.
        val invalid = field.isRequired && field.text.isNullOrBlank()
        field.errorText = if (invalid) {
            // Street and house number get their own warnings; any other required text field gets
            // the generic one.
            when (field.name) {
                "map.street" -> resourceManager.getString(R.string.empty_street_warning)
                "map.house_num" -> resourceManager.getString(R.string.empty_house_number_warning)
                else -> resourceManager.getString(R.string.empty_field_warning)
            }
        } else {
            null
        }
        return invalid
    }
}
