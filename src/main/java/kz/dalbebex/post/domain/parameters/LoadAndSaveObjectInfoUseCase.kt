/*
 * Builds an object-info request from the advert's stored map coordinates, complex id and category,
 * sends it through PostParametersRepository, and saves any non-empty answer back into the advert's
 * parameters. oldRequestParams holds the last request actually sent. execute uses it to skip a
 * request whose parameters equal the last ones or that names the same complex id. clearData
 * empties it so the next execute sends a request again.
 */
package kz.dalbebex.post.domain.parameters

import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.utils.toStringOrNull

private const val KEY_PARAM_LAT = "latitude"
private const val KEY_PARAM_LON = "longitude"
private const val KEY_PARAM_COMPLEX_ID = "map_complex_id"
private const val KEY_PARAM_CATEGORY_ID = "category"

class LoadAndSaveObjectInfoUseCase(
    private val postParametersRepository: PostParametersRepository,
    private val localAdvertRepository: LocalAdvertRepository
) {

    /**
     * Last map passed to loadObjectInfo; empty before the first request and after clearData.
     */
    var oldRequestParams: MutableMap<String, String> = mutableMapOf()

    fun execute() {
        val newObjectLocationRequestParams = getObjectLocationRequestParams()
        if (shouldRequestObjectInfo(newObjectLocationRequestParams)) {
            val objectLocationResponse = postParametersRepository.loadObjectInfo(
                newObjectLocationRequestParams
            )
            if (objectLocationResponse.isNotEmpty()) {
                localAdvertRepository.saveParameters(objectLocationResponse)
            }
            // Recorded even when the response was empty, so identical parameters are not requested
            // again.
            oldRequestParams.clear()
            oldRequestParams.putAll(newObjectLocationRequestParams)
        }
    }

    fun clearData() {
        oldRequestParams.clear()
    }

    private fun getObjectLocationRequestParams(): Map<String, String> {
        val objectLocationRequestParams = mutableMapOf<String, String>()
        val params = localAdvertRepository.getParameters()
        val categoryId = localAdvertRepository.getCategoryId()

        // Missing or blank map values are left out of the request instead of being sent empty.
        val lat = params["map.lat"].toStringOrNull()
        if (!lat.isNullOrBlank()) {
            objectLocationRequestParams[KEY_PARAM_LAT] = lat
        }

        val lon = params["map.lon"].toStringOrNull()
        if (!lon.isNullOrBlank()) {
            objectLocationRequestParams[KEY_PARAM_LON] = lon
        }

        val complexId = params["map.complex"].toStringOrNull()
        if (!complexId.isNullOrBlank()) {
            objectLocationRequestParams[KEY_PARAM_COMPLEX_ID] = complexId
        }
        // Category is added unconditionally, so the map never ends up empty.
        objectLocationRequestParams[KEY_PARAM_CATEGORY_ID] = categoryId.toString()

        return objectLocationRequestParams
    }

    private fun shouldRequestObjectInfo(newObjectLocationParams: Map<String, String>) =
        newObjectLocationParams.isNotEmpty() &&
                !areRequestedComplexesEqual(newObjectLocationParams) &&
                newObjectLocationParams != oldRequestParams

    /**
     * Example: old {map_complex_id=5, latitude=1} and new {map_complex_id=5, latitude=2} count as
     * equal, so changed coordinates alone trigger no request; if either side has no complex id,
     * only full map equality in shouldRequestObjectInfo decides.
     */
    private fun areRequestedComplexesEqual(newObjectLocationParams: Map<String, String>): Boolean {
        val oldComplexId = oldRequestParams[KEY_PARAM_COMPLEX_ID]
        val newComplexId = newObjectLocationParams[KEY_PARAM_COMPLEX_ID]
        return if (oldComplexId.isNullOrBlank() || newComplexId.isNullOrBlank()) {
            false
        } else {
            oldComplexId == newComplexId
        }
    }

}
