/*
 * Bundles the optional storage id and the extra request data that go with an advert lookup.
 */
package kz.dalbebex.advert.detail.presentation.model

data class AdvertViewModelData(
        val storageId: String?,
        val extraData: Map<String, Any>
)
