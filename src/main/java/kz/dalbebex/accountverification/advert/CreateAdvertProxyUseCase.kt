package kz.dalbebex.accountverification.advert

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.UserStatus

/**
 * Stands before the create-advert screen: a user marked as dangerous must verify the account
 * first (unless the contract is already confirmed); everybody else goes on to create the advert.
 */
class CreateAdvertProxyUseCase(
    private val userRepository: UserRepository
) {

    sealed class Event {
        data class CreateAdvert(val source: String) : Event()
        object VerifyAccount : Event()
    }

    interface Presenter {
        fun handleCreateAdvertEvent(event: Event)
    }

    suspend fun execute(source: String, presenter: Presenter) {
        val user = userRepository.getCurrentUser(true) as? DalbebexUser
        val identificationStatus = user?.identificationStatus
        val event = if (identificationStatus?.userStatus == UserStatus.Dangerous &&
            !identificationStatus.isContractStatusConfirmed()
        ) {
            Event.VerifyAccount
        } else {
            Event.CreateAdvert(source)
        }
        presenter.handleCreateAdvertEvent(event)
    }
}
