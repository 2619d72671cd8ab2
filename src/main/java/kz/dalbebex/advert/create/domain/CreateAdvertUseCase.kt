/*
 * Creates a new advert on the server in a fixed order. It makes a temporary advert for the current
 * category, writes all collected parameters to it, requests moderation, and uploads photos only
 * after that request succeeds. The parameters come from the main and address repositories plus
 * email and phones, flattened to request keys and string values. The result carries a status
 * derived from the storage id and moderation flags, the local photo count and the user's cabinet
 * status.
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
import kz.dalbebex.api.response.AdvertResponse
import kz.dalbebex.api.response.AdvertStatus
import kz.dalbebex.api.response.AdvertStatusValue
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.api.response.Response
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.objects.StorageId

private const val NO_CABINET_STATUS = -1
/**
 * A moderation response with any other error code is treated as a failure.
 */
private const val DEFAULT_ERROR_CODE = 0L

class CreateAdvertUseCase(
    private val advertParametersRepository: AdvertMainParametersRepository,
    private val advertPhotosRepository: AdvertPhotosRepository,
    private val advertAddressRepository: AdvertAddressRepository,
    private val createAdvertRepository: CreateAdvertRepository,
    private val userRepository: UserRepository
) {

    suspend operator fun invoke(): Response<AdvertCreateResponse> {
        val allParameters = getAllParameters()
        // All later requests use this temporary id under the temp storage.
        val advertTemporaryId = createAdvertRepository.createTempAdvert(createAdvertRepository.advertCategoryId)?.id.toString()
        createAdvertRepository.updateAdvert(
            "temp",
            advertTemporaryId,
            allParameters
        )

        val setModerateStatusResponse =
            createAdvertRepository.setModerateStatusForAdvert("temp", advertTemporaryId)
        return when (setModerateStatusResponse) {
            is kz.albevo.sdk.util.model.Response.Error -> {
                Response(setModerateStatusResponse.error)
            }
            is kz.albevo.sdk.util.model.Response.Success -> {
                val statusResponse = setModerateStatusResponse.result
                // A non-zero error code such as 5 returns UploadAdvertException(5) without
                // uploading any photos.
                if (statusResponse.errorCode != DEFAULT_ERROR_CODE) {
                    return Response(UploadAdvertException(statusResponse.errorCode.toInt()))
                }
                val photos = advertPhotosRepository.photosLiveData.value
                // With no photo list nothing is uploaded; the upload result is not read, and the
                // count below is the size of the local list.
                photos?.let {
                    createAdvertRepository.uploadPhotos(
                        "temp",
                        advertTemporaryId,
                        it
                    )
                }

                val advertStatus = getAdvertStatus(statusResponse)
                val uploadedPhotoQuantity = photos?.size ?: 0
                // Passes true to getCurrentUser; non-Dalbebex users and a missing user both give -1.
                val curUserCabinetStatus = (userRepository.getCurrentUser(true) as? DalbebexUser)?.status ?: NO_CABINET_STATUS
                val createAdvertResponse = AdvertCreateResponse(
                    advertStatus,
                    statusResponse.id.toString(),
                    uploadedPhotoQuantity,
                    PackageShowMode.CREATE,
                    cabinetStatus = curUserCabinetStatus
                )
                Response(createAdvertResponse)
            }
        }
    }

    /**
     * Storage ids not listed here give a null status.
     */
    private fun getAdvertStatus(statusResponse: AdvertResponse): AdvertStatus? {
        return when (statusResponse.storageId) {
            StorageId.LIVE.toString() -> AdvertStatus.LIVE
            StorageId.ARCHIVE.toString() -> AdvertStatus.ARCHIVE
            StorageId.DELETE.toString() -> AdvertStatus.DELETED
            StorageId.TEMP.toString() -> getAdvertStatusForTempStorageId(statusResponse)
            else -> null
        }
    }

    /**
     * Checks run in order: locked or for_check moderation gives MODERATION, rejected moderation
     * gives REJECTED, a limit pay flag of for_check gives LIMIT_PAY, and anything else gives
     * DRAFT. Moderation therefore wins when several flags are set.
     */
    private fun getAdvertStatusForTempStorageId(statusResponse: AdvertResponse): AdvertStatus {
        val moderStatus = statusResponse.serviceData?.status?.moder?.value
        //LOCKED --> ON_MODERATION
        val isModerationStatus = (moderStatus == AdvertStatusValue.LOCKED.value
                || moderStatus == AdvertStatusValue.FOR_CHECK.value)

        return when {
            isModerationStatus -> {
                AdvertStatus.MODERATION
            }
            moderStatus == AdvertStatusValue.REJECTED.value -> {
                AdvertStatus.REJECTED
            }
            statusResponse.serviceData?.status?.limitPay?.value == AdvertStatusValue.FOR_CHECK.value -> {
                AdvertStatus.LIMIT_PAY
            }
            else -> {
                AdvertStatus.DRAFT
            }
        }
    }

    /**
     * Email and phone go in first, so changed parameters with the same key replace them;
     * multi-choice parameters are left out here and added later as their own key and value pairs.
     */
    private fun getAllParameters(): Map<String, String> {
        val tempMainParams = mutableMapOf<String, CreateAdvertParameter<*>>()

        appendEmailPhoneParamsTo(tempMainParams)
        tempMainParams.putAll(getChangedParams())

        val mainParamsNoMultiChoice = tempMainParams
            .filterNot { (_, parameter) ->
                parameter is MultiChoiceParameter
            }

        // When two parameters share a keyForRequest, only the one iterated last is kept.
        val mainParamsWithKeyForRequest = mainParamsNoMultiChoice
            .mapKeys { it.value.keyForRequest }

        // Every valueForRequest that is not multi-choice must be a String, or this cast throws
        // ClassCastException.
        val mainParamsWithValueForRequest = mainParamsWithKeyForRequest
            .mapValues { it.value.valueForRequest as String }

        val tempParamsWithKeyAndValueForRequest = mainParamsWithValueForRequest.toMutableMap()
        appendMultichoiceParameterValues(mutableMap = tempParamsWithKeyAndValueForRequest)
        return tempParamsWithKeyAndValueForRequest
    }

    private fun appendEmailPhoneParamsTo(
        mutableMap: MutableMap<String, CreateAdvertParameter<*>>
    ) {
        val email = advertParametersRepository.email
        val phones = advertParametersRepository.phones

        mutableMap["email"] =
            InputFormParameter(
                key = "email",
                value = email
            )
        mutableMap["phone"] =
            InputFormParameter(
                key = "phone",
                value = phones
            )
    }

    /**
     * Only the main repository's multi-choice parameters are expanded, and their pairs overwrite
     * earlier entries with the same key.
     */
    private fun appendMultichoiceParameterValues(mutableMap: MutableMap<String, String>) {
        advertParametersRepository.changedParamsLiveData.value?.values?.filterIsInstance<MultiChoiceParameter>()?.forEach { parameter ->
            mutableMap.putAll(parameter.valueForRequest)
        }
    }


    /**
     * Address parameters replace main parameters with the same key, since plus keeps the
     * right-hand value; a null main map gives an empty result even when address parameters exist.
     */
    private fun getChangedParams(): Map<String, CreateAdvertParameter<*>> {
        return advertParametersRepository.changedParamsLiveData.value?.plus(
            advertAddressRepository.changedParamsLiveData.value ?: emptyMap()
        ) ?: emptyMap()
    }
}
