/*
 * Fetches a category's posting screens from the app API, keeps them in memory and answers lookups
 * for each screen kind by matching its type string. The screen getters start a load with the
 * current advert's category id when nothing is held yet, so they can be called without calling
 * loadParameters first. A separate call flattens an object-info JSON response into a string map.
 */
package kz.dalbebex.post.data.parameters

import com.fasterxml.jackson.databind.node.NullNode
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.post.data.toScreenData
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.utils.toStringOrEmpty

private const val ADDITIONAL_SCREEN_DATA = "additional"
private const val PARAMETERS_SCREEN_DATA = "parameters"
private const val CONTACTS_SCREEN_DATA = "contacts"
private const val DESCRIPTION_SCREEN_DATA = "text"
private const val PRICE_SCREEN_DATA = "price"
private const val PHOTOS_SCREEN_DATA = "photos"

class DefaultPostParametersRepository(
    private val appApi: AppApi,
    private val abstractExceptionFactory: AbstractExceptionFactory,
    private val advertRepository: LocalAdvertRepository
) : PostParametersRepository {

    /**
     * Shared by loadParameters and every screen getter; it stays null until a load succeeds.
     */
    private var screenDataContainer: List<ScreenData>? = null

    override fun loadParameters(categoryId: String): Response<List<ScreenData>, Exception> {
        val response = appApi.getCategories(categoryId).executeSafely(abstractExceptionFactory)

        return when (response) {
            is Response.Error -> response
            is Response.Success -> {
                val screenData = response.result.map { it.toScreenData() }
                // Only a successful response replaces the held list; an error leaves the previous
                // list, or null, in place.
                screenDataContainer = screenData
                Response.Success(screenData)
            }
        }
    }

    override fun loadObjectInfo(params: Map<String, String>): Map<String, String> {
        val response = appApi.getObjectInfo(params).executeSafely(abstractExceptionFactory)
        val map = mutableMapOf<String, String>()
        when (response) {
            is Response.Error -> Unit

            is Response.Success -> {
                // Jackson's asText gives "null" for a NullNode, which is not blank, so the type
                // check is what drops it. For example, {"a":"x","b":null,"c":" "} yields {a=x}.
                for ((key, jsonNode) in response.result.fields()){
                    val value = jsonNode.asText()

                    if (jsonNode !is NullNode && value.isNotBlank()) {
                        map[key] = value
                    }
                }
            }
        }
        return map
    }

    /**
     * If several screens share a type, only the first is returned; null comes back when no list is
     * held or no screen matches.
     */
    override fun getOptionalScreenData(): ScreenData? = getScreenContainer()?.firstOrNull { it.type ==  ADDITIONAL_SCREEN_DATA }

    override fun getRequiredScreenData(): ScreenData? = getScreenContainer()?.firstOrNull { it.type ==  PARAMETERS_SCREEN_DATA }

    override fun getContactsScreenData(): ScreenData? = getScreenContainer()?.firstOrNull { it.type ==  CONTACTS_SCREEN_DATA }

    override fun getDescriptionScreenData(): ScreenData? = getScreenContainer()?.firstOrNull { it.type == DESCRIPTION_SCREEN_DATA }

    override fun getPriceScreenData(): ScreenData? = getScreenContainer()?.firstOrNull { it.type == PRICE_SCREEN_DATA }

    override fun getPhotoScreenData(): ScreenData? = getScreenContainer()?.firstOrNull { it.type == PHOTOS_SCREEN_DATA }

    // Loads the screens for the current advert's category on first access
    private fun getScreenContainer(): List<ScreenData>? {
        // If this load fails, the cache stays null and null is returned, so each later getter call
        // sends the request again.
        if (screenDataContainer == null) loadParameters(advertRepository.getCategoryId().toStringOrEmpty())

        return screenDataContainer
    }
}
