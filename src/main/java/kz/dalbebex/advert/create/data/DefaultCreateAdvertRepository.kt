/*
 * Wraps the advert and app network calls used to create and edit an advert, and turns their
 * answers into the app's response types. Results come back in three shapes: a raw body or null
 * from plain execute calls, an SDK Response from executeSafely with exceptionFactory, or the app's
 * own Response built from that SDK result. The mutable fields hold the state of the advert being
 * created or edited, and clearState resets every one of them. isArchiveStorage picks both the edit
 * endpoint and the storage flag sent when loading an advert for editing.
 */
package kz.dalbebex.advert.create.data

import android.graphics.Bitmap
import android.net.Uri
import com.fasterxml.jackson.databind.JsonNode
import kz.albevo.sdk.util.model.mapIfSuccessSafely
import kz.dalbebex.advert.create.data.model.ComplexLocationResponse
import kz.dalbebex.advert.create.domain.model.ComplexLocation
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.domain.repository.FileStorageRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.data.AdvertsApp
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.api.MovePhotoType
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.response.AdvertEditResponse
import kz.dalbebex.api.response.AdvertResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.extensions.convertToNumericString
import kz.dalbebex.network.data.MultipartBodyFactory
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.post.domain.presenter.PhotoUploadPresenter
import kz.dalbebex.utils.associateIndexed
import org.json.JSONObject

internal class DefaultCreateAdvertRepository(
    private val advertApi: AdvertApi,
    private val advertsApp: AdvertsApp,
    fileStorageRepository: FileStorageRepository<in Bitmap>,
    private val complexLocationMapper: ComplexLocationMapper = ComplexLocationMapper(),
    private val appSource: AppApi,
    private val multipartBodyFactory: MultipartBodyFactory,
    private val exceptionFactory: AbstractExceptionFactory
) : CreateAdvertRepository {

    /**
     * Starts at -1, the same value clearState restores.
     */
    override var advertCategoryId: Int = -1
    override var editingAdvertId: String? = null
    override var editingAdvertStorageId: String? = null
    override var editingAdvertGeoId: Int? = null
    override var editingAdvertPhotoCount: Int? = null
    /**
     * Filled by uploadPhotos and emptied at the start of each upload and by clearState;
     * getFailedPhotos hands out this same list object, so callers see later changes to it.
     */
    private val failedPhotos = mutableListOf<Photo>()

    override fun getFailedPhotos(): List<Photo> = failedPhotos
    override var isArchiveStorage: Boolean = false


    /**
     * Recasts the in-projected constructor parameter so it is used with Bitmap as its type
     * argument.
     */
    private val fileStorageRepository = fileStorageRepository as FileStorageRepository<Bitmap>

    override suspend fun getAdvert(advertId: String): AdvertDetail? {
        // Runs the request on the calling thread; only the first entry of the "adverts" array is
        // parsed, via its JSON text, and a missing body, key or entry gives null.
        val adverts = advertsApp.getAdverts(listOf(advertId)).execute().body()
        return adverts?.get("adverts")?.firstOrNull()?.toString()?.let {
            AdvertDetail(JSONObject(it))
        }
    }

    override fun getAdvertForEdit(advertId: String): Response<AdvertDetail> {
        // The archive flag is sent as a numeric string; an error result is rewrapped as a
        // Throwable inside the app's Response.
        return when (val response = appSource.getAdvertForEdit(advertId, isArchiveStorage.convertToNumericString()).executeSafely(exceptionFactory)) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                val responseNode = response.result as JsonNode
                Response(AdvertDetail(JSONObject(responseNode.toString())))
            }
            is kz.albevo.sdk.util.model.Response.Error -> Response(response.error as Throwable)
        }
    }

    override fun editAdvert(
        advertId: String,
        params: Map<String, String>
    ): Response<AdvertEditResponse> {
        // Archived adverts use a separate endpoint, but both answers are wrapped the same way
        // below.
        val call = if (isArchiveStorage) {
            appSource.editArchivedAdvert(advertId, params)
        } else {
            appSource.editAdvert(advertId, params)
        }
        return when (val response = call.executeSafely(exceptionFactory)) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                Response(response.result)
            }
            is kz.albevo.sdk.util.model.Response.Error -> Response(response.error as Throwable)
        }
    }

    override suspend fun getComplexLocationById(complexId: String): kz.albevo.sdk.util.model.Response<ComplexLocation, out Exception> {
        return appSource.getComplexLocationById(complexId).executeSafely(exceptionFactory)
            .mapIfSuccessSafely {
                // The success result is cast to ComplexLocationResponse and mapped into the domain
                // ComplexLocation.
                complexLocationMapper.map(it as ComplexLocationResponse)
            }
    }

    override suspend fun createTempAdvert(categoryId: Int): AdvertResponse? {
        return advertApi.createAdvert(categoryId).execute().body()
    }

    override suspend fun setModerateStatusForAdvert(
        storageId: String,
        advertId: String
    ): kz.albevo.sdk.util.model.Response<AdvertResponse, out Exception> {
        // Sets the status named STATUS_NAME_MODER to STATUS_VALUE_FOR_CHECK; a success body is
        // copied into a new AdvertResponse with the same id, error code, service data and storage
        // id.
        return advertApi.setStatusForAdvert(
            storageId,
            advertId,
            STATUS_NAME_MODER,
            STATUS_VALUE_FOR_CHECK
        ).executeSafely(exceptionFactory).mapIfSuccessSafely {
            AdvertResponse(it.id, it.errorCode, it.serviceData, it.storageId)
        }
    }

    override suspend fun updateAdvert(
        storageId: String,
        advertId: String,
        params: Map<String, String>
    ): AdvertResponse? {
        return advertApi.updateAdvert(storageId, advertId, params).execute().body()
    }

    override suspend fun uploadPhotos(
        storageId: String,
        advertId: String,
        photos: List<Photo>,
        photoUploadPresenter: PhotoUploadPresenter?
    ): List<Photo> {
        // Works on a copy, so the caller's list is not changed; positions never shift, so index i
        // refers to the same photo in photos, uploadedPhotos and photoFiles.
        val uploadedPhotos = photos.toMutableList()
        failedPhotos.clear()
        // Each path is parsed as a Uri and resolved through storage to a file; a missing path or
        // file leaves null at that index.
        val photoFiles = uploadedPhotos
            .map { Uri.parse(it.path) }
            .map { uri -> fileStorageRepository.getPath(uri)?.let { path -> fileStorageRepository.getFile(path) } }
        photoFiles.forEachIndexed { i, file ->
            // A photo with no file on the device (one already on the server) is not sent again.
            if (file == null) return@forEachIndexed
            val imageMultipartBody = multipartBodyFactory.createImageMultipartBody(file.absolutePath)
            val response = advertApi.addPhotoForAdvert(
                storageId,
                advertId,
                imageMultipartBody
            ).executeSafely(exceptionFactory)
            // For example, with three photos where the second upload fails, the result holds new
            // Photo objects at 0 and 2 and the original at 1, and failedPhotos holds only the
            // second.
            val photo = photos[i]
            when (response) {
                is kz.albevo.sdk.util.model.Response.Success -> {
                    // A successful upload replaces the entry with a copy that carries the
                    // server-assigned image id, the last of the advert's photo ids in the answer.
                    // A failure keeps the original entry and does not stop the remaining uploads.
                    uploadedPhotos[i] = Photo(photo.path, response.result.serviceData?.photoIds?.lastOrNull()?.toString().orEmpty())
                    // The presenter is told about successes only, once per uploaded photo.
                    photoUploadPresenter?.onPhotoUploaded()
                }
                is kz.albevo.sdk.util.model.Response.Error -> {
                    failedPhotos.add(photo)
                }
            }
        }
        return uploadedPhotos
    }


    override suspend fun sortPhotos(storageId: String, advertId: String, photos: List<Photo>) {
        // Each photo is paired with the one after it, and the call receives the next photo's id
        // and then its own; for A, B, C this makes two calls, (B, A) and (C, B). The last photo,
        // or one whose successor has no imageId, sends nothing.
        photos.forEachIndexed { i, photo ->
            val imageId = photos.getOrNull(i + 1)?.imageId
            val targetId = photo.imageId
            imageId?.let {
                advertApi.movePhotoFromAdvert(
                    storageId,
                    advertId,
                    MovePhotoType.AFTER,
                    it,
                    targetId
                ).execute()
            }
        }
    }

    override suspend fun removePhotos(storageId: String, advertId: String, photos: List<Photo>) {
        // Builds indexed form keys such as identifiers[0] and identifiers[1]; an empty list sends
        // no request.
        val identifiers = photos.associateIndexed { i, photo ->
            "identifiers[$i]" to photo.imageId
        }
        if (identifiers.isNotEmpty()) {
            advertApi.deletePhotosFromAdvert(storageId, advertId, identifiers).execute()
        }
    }

    /**
     * Brings every field back to its starting value so that the next create or edit flow does not
     * see state from this one.
     */
    override fun clearState() {
        advertCategoryId = -1
        editingAdvertId = null
        editingAdvertStorageId = null
        editingAdvertGeoId = null
        editingAdvertPhotoCount = null
        isArchiveStorage = false
        failedPhotos.clear()
    }
}

private const val STATUS_NAME_MODER = "moder"
private const val STATUS_VALUE_FOR_CHECK = "for_check"
