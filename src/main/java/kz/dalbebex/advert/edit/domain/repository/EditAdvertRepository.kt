/*
 * Contract for loading and submitting an advert edit by advert id and storage id, both returning a
 * Response typed with Exception; the other getters take no arguments.
 */
package kz.dalbebex.advert.edit.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.edit.domain.model.AdvertEditResponse
import kz.dalbebex.objects.Advert

interface EditAdvertRepository {
    fun getAdvertCategoryId(): String

    fun getAdvertPhoneNumbers(): List<String>

    fun getAdvertPhotos(): List<Photo>

    fun getCachedAdvert(): Advert?

    fun getEditingAdvert(advertId: String, advertStorageId: String): Response<Advert, Exception>

    /**
     * Params here map strings to strings, unlike the Map<String, Any> in
     * EditAdvertParamsRepository.
     */
    fun editAdvert(
        advertId: String,
        advertStorageId: String,
        params: Map<String, String>
    ): Response<AdvertEditResponse, Exception>

    fun clear()
}
