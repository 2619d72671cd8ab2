/*
 * Checks form parameters for required values left empty and marks each invalid one in place,
 * setting an error flag on selects and an error text on text fields. The result maps the list
 * index of each invalid parameter to that parameter, so valid and other parameter types are left
 * out.
 */
package kz.dalbebex.post.domain.address

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup

internal class ValidateParametersUseCase(
    private val resourceManager: ResourceManager
) {

    operator fun invoke(parameters: List<Parameter>): Map<Int, Parameter> {
        return parameters.mapIndexedNotNull { index, item ->
            when (item) {
                is Select -> if (item.isInvalid()) index to item else null
                is TextField -> if (item.isInvalid()) index to item else null
                is TextGroup -> if ((item.first.isInvalid() or item.second.isInvalid())) index to TextGroup(item.first, item.second) else null
                else -> null
            }
        }.toMap()
    }

    private fun Select.isInvalid(): Boolean {
        val invalid = isRequired && value == null
        // The flag is also set back to false when the value is valid, which clears an earlier
        // error.
        showError = invalid
        return invalid
    }

    private fun TextField.isInvalid(): Boolean {
        if (isRequired && text.isNullOrBlank()) {
            errorText = when (name) {
                "map.street" -> resourceManager.getString(R.string.empty_street_warning)
                "map.house_num" -> resourceManager.getString(R.string.empty_house_number_warning)
                else -> resourceManager.getString(R.string.empty_field_warning)
            }
            return true
        }
        errorText = null
        return false
    }
}
