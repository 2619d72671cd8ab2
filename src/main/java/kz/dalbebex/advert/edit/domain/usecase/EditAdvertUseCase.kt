/*
 * Sends an edited advert as flat "data[...]" form fields and returns the server response
 * unchanged. The fields come from the updated params, the phone list and reset entries for
 * multiselects that were emptied. The photo sync runs only when the edit succeeds, and its outcome
 * does not change the returned response.
 */
package kz.dalbebex.advert.edit.domain.usecase

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.edit.domain.model.AdvertEditResponse
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository

class EditAdvertUseCase(
    private val editAdvertRepository: EditAdvertRepository,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
    private val editAdvertPhotoUseCase: EditAdvertPhotoUseCase
) {
    fun execute(
        advertId: String,
        advertStorageId: String
    ): Response<AdvertEditResponse, Exception> {
        val paramValues = getParamValues()

        val response = editAdvertRepository.editAdvert(advertId, advertStorageId, paramValues)

        // An Error response is returned without touching photos.
        if (response is Response.Success) {
            editAdvertPhotoUseCase.execute(advertId, advertStorageId)
        }

        return response
    }

    private fun getParamValues(): Map<String, String> {
        val paramValues = mutableMapOf<String, String>()
        val updatedParams = editAdvertParamsRepository.getUpdatedAdvertParams()
        // Each param is flattened according to the type of its value. A later write with the same
        // key overwrites an earlier one.
        updatedParams.forEach { (paramName, value) ->
            when (value) {
                is Set<*> -> {
                    appendValuesFromSet(value, paramName, paramValues)
                }
                is Map<*, *> -> {
                    // The map's own keys become field names and the outer paramName is dropped.
                    // For example, {"rooms" → 2} gives "data[rooms]" = "2".
                    appendValuesFromMap(value, paramValues)
                }
                else -> {
                    val key = "data[$paramName]"
                    paramValues[key] = value.toString()
                }
            }
        }

        // Phone numbers are joined with joinToString's default ", ", so "1" and "2" become "1, 2".
        // This replaces any "data[phone]" that came from params.
        paramValues["data[phone]"] = editAdvertParamsRepository.getUpdatedAdvertPhones().joinToString { it.number }

        // Has to run after the loop, because an empty Set adds no keys in appendValuesFromSet.
        appendDefaultValuesIfEmpty(paramValues)

        return paramValues
    }

    // Keys for Set types of parameters should be as follows: "data[paramName][id]"
    private fun appendValuesFromSet(
        value: Set<*>,
        paramName: String,
        paramValues: MutableMap<String, String>
    ) {
        value.forEach { id ->
            val key = "data[$paramName][$id]"
            // The id is both the key suffix and the value. For example, "features" with {3, 5}
            // gives data[features][3] = "3" and data[features][5] = "5".
            paramValues[key] = id.toString()
        }
    }

    // Map entries are sent flat, each under its own "data[key]"
    private fun appendValuesFromMap(
        value: Map<*, *>,
        paramValues: MutableMap<String, String>
    ) {
        value.entries.forEach { (paramName, value) ->
            val key = "data[$paramName]"
            paramValues[key] = value.toString()
        }
    }

    /* A changed multiselect parameter whose Set became empty gets an empty "data[paramName][0]"
       entry, so that the removal of all its items is still sent.
        */
    private fun appendDefaultValuesIfEmpty(paramValues: MutableMap<String, String>) {
        val changedParameters = getChangedParameters()

        // Only params whose value differs from the current one and is now an empty Set are reset.
        val multiSelectParamsToBeReset = changedParameters
            .filterValues { it is Set<*> && it.isEmpty() }

        multiSelectParamsToBeReset.keys.forEach { paramName ->
            val resetKey = "data[$paramName][0]" // index is default value, so the key becomes like this
            paramValues[resetKey] = ""
        }
    }

    private fun getChangedParameters(): Map<String, Any?> {
        val currentAdvertParams = editAdvertParamsRepository.getCurrentAdvertParams()
        val updatedAdvertParams = editAdvertParamsRepository.getUpdatedAdvertParams()

        // A key that is missing from the current params compares as null, so it counts as changed
        // unless its updated value is also null.
        return updatedAdvertParams.filterKeys {
            currentAdvertParams[it] != updatedAdvertParams[it]
        }
    }
}
