package kz.albevo.payments.servicepay.domain

/**
 * Exactly one callback fires per ServicePayUseCase.execute call, chosen by the repository result.
 */
interface ServicePayPresenter {

    /**
     * услуга применена
     */
    fun onServiceApplied()

    /**
     * возникла ошибка
     */
    fun onServiceApplyError(exception: Exception)

    /**
     * недостаточно средств
     */
    fun onServicePayBalanceNotEnough()

    /**
     * пользователь в блэк списке
     */
    fun onUserInBlackListError()

}
