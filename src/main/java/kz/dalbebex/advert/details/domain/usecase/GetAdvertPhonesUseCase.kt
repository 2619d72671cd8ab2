package kz.dalbebex.advert.details.domain.usecase

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.objects.Advert

/**
 * Reveals the seller's phones. A new building is called straight on its one number while its
 * sales office works, and otherwise offered a call-back on it; other adverts show all their
 * numbers. Blocks the calling thread: call it off the main thread.
 */
class GetAdvertPhonesUseCase(
    private val advertAppRepository: AdvertAppRepository
) {

    fun execute(advert: Advert, presenter: Presenter) {
        val response = advertAppRepository.getAdvertPhones(advert.id)
        val advertPhones = (response as? Response.Success)?.result
        val phones = advertPhones?.phones.orEmpty()
        // A failed request and an advert without numbers look the same to the user.
        if (phones.isEmpty()) {
            presenter.handlePhoneLoadingError()
            return
        }
        when {
            !advert.isNewBuilding -> presenter.handleAdvertPhones(phones)
            advertPhones?.isWorking == true -> presenter.handleNewBuildingPhone(phones.first())
            else -> presenter.handleNewBuildingPhoneNonWorkingTime(phones.first())
        }
    }

    interface Presenter {
        fun handlePhoneLoadingError()

        fun handleAdvertPhones(phones: List<String>)

        fun handleNewBuildingPhone(phone: String)

        fun handleNewBuildingPhoneNonWorkingTime(phone: String)
    }
}
