package kz.dalbebex.advert.gallery.presentation.model

/**
 * Only images must be given; advertId of -1 and position 0 are the defaults when nothing else
 * is supplied.
 */
data class PhotoGalleryState(
    val advertId: Long = -1L,
    val images: List<String>,
    val pagerPosition: Int = 0,
    val showAds: Boolean = false,
    val cityId: String? = null,
    val categoryId: String? = null,
    val commercialUseCase: String? = null
)
