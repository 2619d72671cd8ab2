/*
 * Sends the edited fields of an existing advert to the server, then syncs its photos and turns the
 * reply into an AdvertCreateResponse. invoke reads the editing storage id from
 * CreateAdvertRepository and routes the temp, live and archive storages to editAdvert. editAdvert
 * flattens contact fields and changed parameters into a string map, submits it, and only touches
 * photos when the reply has no error. All input comes from the repositories' current LiveData
 * values and fields, so they must be filled before invoke runs.
 */
package kz.dalbebex.advert.create.domain

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.advert.create.data.model.AdvertCreateResponse
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.advert.create.domain.repository.AdvertPhotosRepository
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameter
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.api.response.AdvertStatus
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.StorageId

/**
 * Zero means the server reported no error, and a missing result also maps to zero, so in that case
 * only isSuccess decides failure.
 */
private const val DEFAULT_ERROR_CODE = 0L
/**
 * Every edit result carries this value because the edit reply has no cabinet status.
 */
private const val NO_CABINET_STATUS = -1

class EditAdvertUseCase(
    private val advertParametersRepository: AdvertMainParametersRepository,
    private val advertPhotosRepository: AdvertPhotosRepository,
    private val advertAddressRepository: AdvertAddressRepository,
    private val createAdvertRepository: CreateAdvertRepository,
    private val userRepository: UserRepository
) {

    /**
     * Any storage id other than the three accepted ones returns an error Response without a
     * network call.
     */
    suspend operator fun invoke(): Response<AdvertCreateResponse> {
        val storageId = createAdvertRepository.editingAdvertStorageId
        return when {
            storageId == "temp" ->
                editAdvert("temp")
            storageId == "live" ->
                editAdvert("live")
            storageId == StorageId.ARCHIVE.toString() ->
                editAdvert(StorageId.ARCHIVE.toString())
            else -> Response(IllegalStateException("storageId must be temp or live"))
        }
    }

    private suspend fun editAdvert(storageId: String): Response<AdvertCreateResponse> {
        // Failures come back as a Response holding an exception rather than being thrown.
        val advertId = createAdvertRepository.editingAdvertId ?: return Response(
            NullPointerException(
                "advert live id is null"
            )
        )

        val mainParametersRawRequest = getAllParameters()
        val editAdvertResponse = createAdvertRepository.editAdvert(
            advertId = advertId,
            params = mainParametersRawRequest
        )
        val errorCode = editAdvertResponse.result?.errorCode
            ?: DEFAULT_ERROR_CODE

        // A reply fails on either a non-zero code or an unsuccessful response, and the transport
        // exception wins over the server code; for example, errorCode 3 with no exception gives
        // UploadAdvertException(3).
        return if (errorCode != DEFAULT_ERROR_CODE || !editAdvertResponse.isSuccess()) {
            Response(
                editAdvertResponse.exception
                    ?: UploadAdvertException(errorCode.toInt())
            )
        } else {
            // A null photo list skips the photo step and reports photoCount 0, while an empty list
            // still runs removal, upload and sorting.
            val addedPhotos = advertPhotosRepository.photosLiveData.value
            addedPhotos?.let {
                editAdvertPhotos(
                    createAdvertRepository = createAdvertRepository,
                    storageId = storageId,
                    advertId = advertId,
                    addedPhotos = it
                )
            }

            Response(
                AdvertCreateResponse(
                    advertId = editAdvertResponse.result?.id.toString(),
                    advertStatus = getAdvertStatus(editAdvertResponse.result?.status),
                    photoCount = addedPhotos?.size
                        ?: 0,
                    shouldShowPackageScreen = editAdvertResponse.result?.showPackageScreen ?: false,
                    cabinetStatus = NO_CABINET_STATUS,
                    mode = if (storageId == StorageId.ARCHIVE.toString()) {
                        PackageShowMode.ARCHIVE_EDIT
                    } else {
                        PackageShowMode.EDIT
                    }
                )
            )
        }
    }

    /**
     * Matches the server status string against StorageId names; null or an unknown string yields
     * null.
     */
    private fun getAdvertStatus(statusResponse: String?): AdvertStatus? {
        return when (statusResponse) {
            StorageId.LIVE.toString() -> AdvertStatus.LIVE
            StorageId.ARCHIVE.toString() -> AdvertStatus.ARCHIVE
            StorageId.DELETE.toString() -> AdvertStatus.DELETED
            StorageId.LIMIT_PAY.toString() -> AdvertStatus.LIMIT_PAY
            StorageId.TEMP.toString() -> AdvertStatus.TEMP
            StorageId.MODER.toString() -> AdvertStatus.MODERATION
            else -> null
        }
    }

    /**
     * Removal runs before upload, and sorting takes the upload's result, so these three calls must
     * keep this order.
     */
    private suspend fun editAdvertPhotos(
        createAdvertRepository: CreateAdvertRepository,
        storageId: String,
        advertId: String,
        addedPhotos: List<Photo>
    ) {
        // Photos the user deleted while editing, tracked by the photos repository.
        val removedPhotos = advertPhotosRepository.removedPhotos

        createAdvertRepository.removePhotos(storageId, advertId, removedPhotos)
        val uploadedPhotos = createAdvertRepository.uploadPhotos(storageId, advertId, addedPhotos)
        createAdvertRepository.sortPhotos(storageId, advertId, uploadedPhotos)
    }

    /**
     * Builds the request in stages: collect parameters, drop multi-choice ones, re-key by request
     * key, convert values to strings, then add multi-choice entries.
     */
    private suspend fun getAllParameters(): Map<String, String> {
        val resultMap = mutableMapOf<String, CreateAdvertParameter<*>>()
        appendEmailPhoneParamsTo(resultMap)
        // Email and phone go in first, so a changed parameter with the key "email" or "phone"
        // replaces them.
        resultMap += getChangedParams()

        val mutableMap = mutableMapOf<String, CreateAdvertParameter<*>>()

        // Multi-choice parameters are left out here because their request value is a map;
        // appendMultichoiceParameterValues adds them back.
        resultMap.forEach { (key, param) ->
            if (param !is MultiChoiceParameter) {
                mutableMap += Pair(key, param)
            }
        }

        val rawRequest = mutableMapOf<String, CreateAdvertParameter<*>>()
        // Entries are re-keyed by keyForRequest; if two parameters share a request key, the one
        // iterated later wins.
        mutableMap.forEach { (_, param) ->
            rawRequest[param.keyForRequest] = param
        }

        val mainParametersRawRequest = mutableMapOf<String, String>()
        rawRequest.forEach { (key, param) ->
            val paramValue = param.valueForRequest as String
            mainParametersRawRequest[key] = paramValue
        }

        // Multi-choice entries are written last, so they overwrite any single-value entry with the
        // same key.
        appendMultichoiceParameterValues(mainParametersRawRequest)

        return mainParametersRawRequest
    }

    private suspend fun appendEmailPhoneParamsTo(
        resultMap: MutableMap<String, CreateAdvertParameter<*>>
    ) {
        // An empty email in the parameters falls back to the current user's email, and to an empty
        // string when there is no user.
        val email =
            advertParametersRepository.email
                .ifEmpty {
                    userRepository.getCurrentUser(true)?.email ?: ""
                }
        val phones =
            advertParametersRepository.phones

        resultMap += Pair(
            "email",
            InputFormParameter("email", email)
        )
        resultMap += Pair(
            "phone",
            InputFormParameter(
                key = "phone",
                value = phones
            )
        )
    }

    private fun appendMultichoiceParameterValues(paramsMap: MutableMap<String, String>) {
        // Only the main parameters repository is scanned here, so multi-choice parameters from the
        // address repository are not sent.
        advertParametersRepository.changedParamsLiveData.value?.values?.forEach { param ->
            if (param is MultiChoiceParameter) {
                val multiSelectionValues = param.valueForRequest
                paramsMap.putAll(multiSelectionValues)
            }
        }
    }

    private fun getChangedParams(): Map<String, CreateAdvertParameter<*>> {
        // If the main parameters are null the result is empty even when address parameters exist;
        // otherwise address entries override main ones with equal keys.
        val mainChangedParams = advertParametersRepository.changedParamsLiveData.value ?: return mapOf()
        val mainAddressAdditionalParams =
            advertAddressRepository.changedParamsLiveData.value ?: mapOf()

        return mainChangedParams + mainAddressAdditionalParams
    }
}
