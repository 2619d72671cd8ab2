/*
 * Fetches and caches the edit-form screen descriptions for a category and returns the one whose
 * type matches the request, such as the address or parameters screen. The first call loads the
 * whole list from getCategories with the edit form and keeps it. Later calls search only that
 * cached list until clear() empties it.
 */
package kz.dalbebex.advert.edit.data

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.edit.domain.repository.EditAdvertScreenDataRepository
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.post.data.ApiScreenData
import kz.dalbebex.post.data.toScreenData
import kz.dalbebex.post.domain.ScreenData

private const val CATEGORIES_FORM_EDIT = "edit"

const val SCREEN_TYPE_ADDRESS = "addressFill"
const val SCREEN_TYPE_PARAMETERS = "parameters"

class DefaultEditAdvertScreenDataRepository(
    private val appApi: AppApi,
    private val exceptionFactory: AbstractExceptionFactory
) : EditAdvertScreenDataRepository {

    private val screenDataList = mutableListOf<ScreenData>()

    override fun getScreenData(categoryId: String, screenType: String): Response<ScreenData, Exception> {

        return when {
            // The cache is checked only for emptiness, so a later call with a different categoryId
            // still reads the first category's screens; clear() is needed between categories.
            screenDataList.isEmpty() -> loadScreenData(categoryId = categoryId, screenType = screenType)
            else -> findScreenDataByScreenType(screenType = screenType)
        }
    }

    override fun clear() {
        screenDataList.clear()
    }

    private fun loadScreenData(categoryId: String, screenType: String): Response<ScreenData, Exception> {
        val response: Response<List<ApiScreenData>, Exception> = executeSafely(
            call = appApi.getCategories(
                id = categoryId,
                form = CATEGORIES_FORM_EDIT
            ),
            exceptionFactory = exceptionFactory
        )

        return when (response) {
            is Response.Success -> {
                try {
                    // Screens are appended before the lookup, so the list stays cached even when
                    // no screen of the requested type exists. A conversion that throws partway
                    // leaves the earlier screens cached.
                    response.result.forEach { apiScreenData ->
                        screenDataList.add(apiScreenData.toScreenData())
                    }

                    // first throws NoSuchElementException when no type matches, and the catch
                    // returns it as Response.Error.
                    val screenData = screenDataList.first { it.type == screenType }
                    Response.Success(screenData)
                } catch (exception: Exception) {
                    Response.Error(exception)
                }
            }
            is Response.Error -> response
        }
    }

    private fun findScreenDataByScreenType(screenType: String): Response<ScreenData, Exception> {
        return try {
            val screenData = screenDataList.first { it.type == screenType }
            Response.Success(screenData)
        } catch (exception: Exception) {
            // A JsonParseException is rewrapped as an IllegalArgumentException carrying its
            // message. Any other exception, such as the no-match case, is returned unchanged.
            when (exception) {
                is JsonParseException -> Response.Error(IllegalArgumentException("Unable to parse response ${exception.message}"))
                else -> Response.Error(error = exception)
            }
        }
    }
}
