package kz.dalbebex.advert.details.domain.usecase

import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.analytics.domain.AdvertSourceProvider

/**
 * The paid services offered for an advert. The server counts where the offer was seen: without a
 * source from the screen, the source the advert was opened from is sent. A failed request offers
 * nothing. Blocks the calling thread.
 */
class GetAdvertPaymentServicesUseCase(
    private val advertAppRepository: AdvertAppRepository,
    private val advertSourceProvider: AdvertSourceProvider
) {

    fun execute(advertId: String, source: String): List<AdvertPaymentService> {
        val requestSource = source.ifEmpty { advertSourceProvider.getSource().orEmpty() }
        return advertAppRepository.getAdvertPaymentServices(advertId, requestSource).getOrEmpty()
    }
}
