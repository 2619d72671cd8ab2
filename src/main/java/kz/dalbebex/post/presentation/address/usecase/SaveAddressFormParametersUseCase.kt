/*
 * Flattens form parameters into one name-to-value map and saves it in a single call to the local
 * advert repository, using the same keys the form builder reads.
 */
package kz.dalbebex.post.presentation.address.usecase

import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.model.BlockDivider
import kz.dalbebex.post.presentation.model.CheckBox
import kz.dalbebex.post.presentation.model.ItemDivider
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup

class SaveAddressFormParametersUseCase(private val localAdvertRepository: LocalAdvertRepository) {
    fun invoke(parameters: List<Parameter>) {
        // Null values stay in the map, so an empty select or field is passed on as null rather
        // than skipped, and a repeated name overwrites the earlier value.
        val stringValues = mutableMapOf<String, Any?>()
        parameters.forEach {
            when (it) {
                // Dividers carry no data.
                BlockDivider -> return@forEach
                ItemDivider -> return@forEach
                is Select -> stringValues[it.name] = it.value
                is CheckBox -> stringValues[it.name] = (if (it.isChecked) 1 else 0)
                is TextField -> stringValues[it.name] = it.text
                is TextGroup -> {
                    stringValues[it.first.name] = it.first.text
                    stringValues[it.second.name] = it.second.text
                }
            }
        }
        localAdvertRepository.saveParameters(stringValues)
    }
}
