/*
 * Turns the address form's parameter list into one name-to-value map and hands it to the local
 * advert store in a single save, while a separate method stores one edited text field on its own.
 */
package kz.dalbebex.post.domain.address

import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.model.BlockDivider
import kz.dalbebex.post.presentation.model.CheckBox
import kz.dalbebex.post.presentation.model.ItemDivider
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup

internal class SaveAddressFormParametersUseCase(
    private val localAdvertRepository: LocalAdvertRepository
) {

    operator fun invoke(parameters: List<Parameter>) {
        // Keys keep the order of the parameter list; if two parameters share a name, the later
        // value replaces the earlier one but the key keeps its first position.
        val map = LinkedHashMap<String, Any?>()
        parameters.forEach { parameter ->
            when (parameter) {
                // Dividers carry no value, so they add no key.
                BlockDivider, ItemDivider -> Unit
                is Select -> map[parameter.name] = parameter.value
                is CheckBox -> map[parameter.name] = if (parameter.isChecked) 1 else 0
                is TextField -> map[parameter.name] = parameter.text
                is TextGroup -> {
                    map[parameter.first.name] = parameter.first.text
                    map[parameter.second.name] = parameter.second.text
                }
                else -> Unit
            }
        }
        localAdvertRepository.saveParameters(map)
    }

    fun saveChangedTextField(textField: TextField) {
        localAdvertRepository.saveParameters(mapOf(textField.name to textField.text))
    }
}
