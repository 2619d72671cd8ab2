/*
 * Groups an advert with its category, articles, related adverts, parameters, optional average
 * price, payment services and flags into one data class.
 */
package kz.dalbebex.advert.details.domain.model

import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.CategoryItem

/**
 * paymentServices and isFavorite are var, so they can change after the object is built.
 */
data class AdvertDetails(
    val advert: Advert,
    val advertCategory: CategoryItem,
    val articles: List<GidArticle>,
    val relatedAdverts: List<RelatedAdvert>,
    val params: AdvertParams,
    val averagePrice: AdvertAveragePrice?,
    var paymentServices: List<AdvertPaymentService>,
    val isRentContractAvailable: Boolean,
    val isAuthor: Boolean,
    var isFavorite: Boolean,
    val isClaimAvailable: Boolean,
    val infrastructureCategoryData: List<AdvertInfrastructureCategory>,
)
