package kz.dalbebex.accountverification.advert

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.cabinet.domain.model.ContractStatus
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.UserStatus

/**
 * Вариант использования: обработать событие создания нового объявления.
 */
class AdvertCreatedUseCase(
    private val userRepository: UserRepository
) {

    sealed class Event {
        /**
         * Заявка была подана, но подтверждения еще нет, или заявка не была подана и было отклонено.
         *
         * Пример: IdentificationStatus(
         * userStatus = Common,
         * contractStatus = REJECTED || NULL)
         */
        object RejectedOldie : Event()

        /**
         * Заявка подана, но объявление опубликуется после подтверждения компании.
         *
         * Пример: IdentificationStatus(
         * userStatus = HasAdverts || BecameSpecialist || BecameCompany,
         * contractStatus = PROCESSING)
         */
        object ProcessingNewbie : Event()

        /**
         * Объявление отклонено, потому что аккаунт новичка не был идентифицирован и заявка на подтверждение аккаунта не была подана.
         * Либо был отменен.
         *
         * Пример: IdentificationStatus(
         * userStatus = HasAdverts || BecameSpecialist || BecameCompany,
         * contractStatus = REJECTED || NULL)
         */
        object RejectedNewbie : Event()

        /**
         * Потенциальный скам.
         *
         * IdentificationStatus(
         * userStatus = Dangerous,
         * contractStatus = *)
         */
        object Dangerous : Event()
    }

    /**
     * Passes true to getCurrentUser and reports at most one event. Nothing is reported when the
     * user is not a DalbebexUser or has no identification status.
     */
    suspend fun execute(presenter: Presenter) {
        val user = userRepository.getCurrentUser(true) as? DalbebexUser

        // Returns silently when either the user or its identification status is null.
        val (userStatus, contractStatus) = user?.identificationStatus ?: return

        when (userStatus) {
            // Common users with a processing or confirmed contract get no event.
            UserStatus.Common ->
                if (contractStatus == null || contractStatus == ContractStatus.Rejected) {
                    presenter.handleAdvertCreatedEvent(Event.RejectedOldie)
                }

            UserStatus.HasAdverts,
            UserStatus.BecameSpecialist,
            UserStatus.BecameCompany -> {
                val event =
                    when (contractStatus) {
                        // A missing contract and a rejected contract are treated the same.
                        null,
                        ContractStatus.Rejected
                        -> Event.RejectedNewbie

                        ContractStatus.Processing -> Event.ProcessingNewbie

                        // A confirmed contract needs no prompt, so the method returns without
                        // calling the presenter.
                        ContractStatus.Confirmed -> return
                    }

                presenter.handleAdvertCreatedEvent(event)
            }

            // Reported regardless of the contract status.
            UserStatus.Dangerous -> presenter.handleAdvertCreatedEvent(Event.Dangerous)
        }
    }

    /**
     * Called at most once per execute call.
     */
    interface Presenter {
        fun handleAdvertCreatedEvent(event: Event)
    }

}
