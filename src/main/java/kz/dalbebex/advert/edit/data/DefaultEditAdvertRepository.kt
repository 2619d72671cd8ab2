/*
 * Loads the advert being edited, caches it, and submits edits, picking the archive or the regular
 * endpoint from the storage id. The first successful getEditingAdvert parses the JSON into an
 * Advert and keeps it in editingAdvert. Later calls, and the category, photo and phone getters,
 * read that cache until clear() resets it. editAdvert treats any nonzero errorCode in a successful
 * response as a failure and otherwise maps the body through AdvertEditResponseMapper.
 */
package kz.dalbebex.advert.edit.data

import com.fasterxml.jackson.databind.JsonNode

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.edit.domain.model.AdvertEditResponse
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.extensions.convertToNumericString
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.StorageId
import kz.dalbebex.utils.toStringOrEmpty

import org.json.JSONException
import org.json.JSONObject

/**
 * A missing errorCode is read as this value, which counts as success.
 */
private const val DEFAULT_ERROR_CODE = 0L

class DefaultEditAdvertRepository(
    private val appApi: AppApi,
    private val exceptionFactory: AbstractExceptionFactory,
    private val advertEditResponseMapper: AdvertEditResponseMapper
) : EditAdvertRepository {

    private var editingAdvert: Advert? = null

    override fun getEditingAdvert(
        advertId: String,
        advertStorageId: String
    ): Response<Advert, Exception> {

        // The cached advert is returned even if advertId or advertStorageId differ from those it
        // was loaded with, so clear() must run before a different advert is edited.
        editingAdvert?.let {
            return Response.Success(it)
        }

        val loadArchived = advertStorageId == StorageId.ARCHIVE.toString()
        val response = executeSafely(
            call = appApi.getAdvertForEdit(id = advertId, isArchive = loadArchived.convertToNumericString()),
            exceptionFactory = exceptionFactory
        )

        return when (response) {
            is Response.Success -> {
                // Parse failures while building the Advert become Response.Error instead of
                // propagating to the caller.
                try {
                    Response.Success(createAndStoreAdvert(response.result))
                } catch (exception: Exception) {
                    Response.Error(exception)
                }
            }
            is Response.Error -> response
        }
    }

    @Throws(JSONException::class)
    private fun createAndStoreAdvert(jsonNode: JsonNode): Advert {
        // The Jackson tree is serialised to text and reparsed as an org.json object, because
        // Advert is built from a JSONObject.
        val data = JSONObject(jsonNode.toString())
        val advert = Advert(data)
        editingAdvert = advert
        return advert
    }

    override fun editAdvert(
        advertId: String,
        advertStorageId: String,
        params: Map<String, String>
    ): Response<AdvertEditResponse, Exception> {

        val response = executeSafely(
            call =
            if (advertStorageId == StorageId.ARCHIVE.toString()) {
                appApi.editArchivedAdvert(id = advertId, params = params)
            } else {
                appApi.editAdvert(id = advertId, params = params)
            },
            exceptionFactory = exceptionFactory
        )

        return when (response) {
            is Response.Success -> {
                try {
                    val errorCode = response.result.errorCode ?: DEFAULT_ERROR_CODE

                    // For example, errorCode 12 throws UploadAdvertException(12), which the catch
                    // below returns as Response.Error; 0 or null falls through to mapping.
                    if (errorCode != DEFAULT_ERROR_CODE) {
                        throw UploadAdvertException(errorCode.toInt())
                    }

                    Response.Success(advertEditResponseMapper.map(response.result))
                } catch (exception: Exception) {
                    Response.Error(exception)
                }
            }
            is Response.Error -> response
        }
    }

    override fun getCachedAdvert(): Advert? {
        return editingAdvert
    }

    override fun getAdvertCategoryId(): String {
        return editingAdvert?.categoryId.toStringOrEmpty()
    }

    override fun getAdvertPhotos(): List<Photo> {
        val photoIds = editingAdvert?.photoIds.orEmpty()
        // Paths drive the result: each path is paired with the id at the same index, and a missing
        // id becomes an empty string. With no cached advert or no paths, the list is empty.
        val photoPaths = editingAdvert?.photoPaths ?: return emptyList()
        return photoPaths.mapIndexed { index, path ->
            Photo(path = path, imageId = photoIds.getOrNull(index).orEmpty())
        }
    }

    override fun getAdvertPhoneNumbers(): List<String> {
        return editingAdvert?.phones.orEmpty()
    }

    override fun clear() {
        editingAdvert = null
    }
}
