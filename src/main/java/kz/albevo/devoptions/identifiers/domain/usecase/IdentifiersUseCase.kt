package kz.albevo.devoptions.identifiers.domain.usecase

import kz.albevo.devoptions.identifiers.domain.IdentifiersPresenter

/**
 * Loads debug identifiers for a presenter; the presenter has to be attached before execute or the
 * results are lost.
 */
internal interface IdentifiersUseCase {
    /**
     * Ставит подписку на Presenter
     */
    fun attachPresenter(identifiersPresenter: IdentifiersPresenter)

    /**
     * Detach Presenter from UseCase
     */
    fun detachPresenter()

    /**
     * Загружает идентификаторы и передаёт их в Presenter
     */
    fun execute()
}
