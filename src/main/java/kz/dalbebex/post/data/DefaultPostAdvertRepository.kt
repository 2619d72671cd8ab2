/*
 * Sends a new or edited advert to the server and turns the reply into the domain response. The
 * photo count comes from the category's local advert preferences. Both photo lookups request
 * SharedPreferences from Koin under the same "advert_preferences_category_id_<id>" name the local
 * repository writes to, so the count reflects the draft saved there. Error bodies can also be
 * parsed on their own to recover an advert id.
 */
package kz.dalbebex.post.data

import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.post.domain.PostAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertResponse
import kz.dalbebex.utils.toStringOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

private const val PHOTOS_KEY: String = "photos"
private const val PHOTO_PATHS_SEPARATOR: String = ","

class DefaultPostAdvertRepository(
    private val postAdvertDataSource: PostAdvertDataSource,
    private val exceptionFactory: AbstractExceptionFactory,
    private val objectMapper: ObjectMapper
) : PostAdvertRepository, KoinComponent {
    override fun postAdvert(
        advertId: String?,
        categoryId: Int,
        params: Map<String, String>
    ): Response<PostAdvertResponse, Exception> {
        val response = postAdvertDataSource.postAdvert(
            advertId = advertId,
            categoryId = categoryId,
            params = params
        ).executeSafely(exceptionFactory)
        // For categoryId 12 this requests "advert_preferences_category_id_12". The lookup runs
        // before the result is inspected, so it happens on the error path too.
        val sharedPreferences: SharedPreferences = get {
            parametersOf(String.format("advert_preferences_category_id_%s", categoryId))
        }

        // On success, the server's status and id are combined with the local photo count, and the
        // mode is always CREATE. Errors pass through unchanged.
        return when (response) {
            is Response.Success -> {
                with(response.result) {
                    Response.Success(
                        result = PostAdvertResponse(
                            advertStatus = status,
                            advertId = "$id",
                            photoCount = getPhotoCount(sharedPreferences),
                            mode = PackageShowMode.CREATE
                        )
                    )
                }
            }
            is Response.Error -> {
                response
            }
        }
    }

    override fun getErrorAdvertId(exceptionBody: String): String? {
        // Error bodies are read with the same model as a successful reply, so the id field is
        // taken from there.
        val response = objectMapper.readValueSafely(exceptionBody, PostNewAdvertResponse::class.java)

        return response?.id.toStringOrNull()
    }

    override fun getPhotoCountByCategoryId(categoryId: Int): Int {
        val sharedPreferences: SharedPreferences = get {
            parametersOf(String.format("advert_preferences_category_id_%s", categoryId))
        }

        return getPhotoCount(sharedPreferences)
    }

    /**
     * Photos are stored as one comma-joined string: "a.jpg,b.jpg" counts as 2, and a missing key
     * counts as 0.
     */
    private fun getPhotoCount(sharedPreferences: SharedPreferences): Int {
        return sharedPreferences.getString(PHOTOS_KEY, null)
            ?.split(PHOTO_PATHS_SEPARATOR)
            ?.size ?: 0
    }
}
