/*
 * Loads balance-fill screen data from the repository and hands it out through two observables, one
 * for successful data and one for response errors. Callers subscribe and unsubscribe through the
 * interface methods, and loadBalanceFillScreen decides which of the two observables gets a post.
 * Bonus lookup asks the repository for the same data again on every call instead of reusing the
 * last posted value. It then turns the entered amount into a bonus figure.
 */
package kz.albevo.payments.domain.interactors

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.models.Response
import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData
import kz.albevo.payments.domain.models.balancefillscreen.Bonus
import kz.albevo.payments.domain.models.balancefillscreen.BonusInformation
import kz.albevo.payments.domain.repositories.BalanceFillRepository
import kz.albevo.payments.utils.DefaultObservable
import kz.albevo.payments.utils.Observable
import kz.albevo.payments.utils.Observer

/**
 * A multiplier equal to this marks a bonus tier that grants nothing, so getBonusData skips it.
 */
private const val NO_BONUS_VALUE = 0f

class BalanceFillInteractor(
    private val balanceFillRepository: BalanceFillRepository,
    private val balanceFillScreenDataObservable: Observable<BalanceFillScreenData> =
        DefaultObservable(),
    private val errorMessageObservable: Observable<ResponseException> = DefaultObservable()
) : BalanceFillScreenUseCase, BonusInformationUseCase {
    override fun loadBalanceFillScreen() {
        when (val balanceFillScreenDataResponse = balanceFillRepository.getBalanceFillScreenData()) {
            is Response.Success -> balanceFillScreenDataObservable.post(balanceFillScreenDataResponse.result)
            is Response.Error -> errorMessageObservable.post(balanceFillScreenDataResponse.exception)
        }
    }

    override fun subscribeToBalanceFillScreenData(subscriber: Observer<in BalanceFillScreenData>) {
        balanceFillScreenDataObservable.subscribe(subscriber)
    }

    override fun unsubscribeFromBalanceFillScreenData(subscriber: Observer<in BalanceFillScreenData>) {
        balanceFillScreenDataObservable.unsubscribe(subscriber)
    }

    override fun subscribeToResponseException(subscriber: Observer<in ResponseException>) {
        errorMessageObservable.subscribe(subscriber)
    }

    override fun unsubscribeFromResponseException(subscriber: Observer<in ResponseException>) {
        errorMessageObservable.unsubscribe(subscriber)
    }

    override fun getBonusInformation(currentAmount: Long): BonusInformation {
        return when (val bonusResponse = balanceFillRepository.getBalanceFillScreenData()) {
            is Response.Success -> {
                var bonusInformationResponse: Int? = null
                // Each qualifying tier overwrites the one before it, so the last match in list
                // order wins. For example, tiers {min 100, x0.1} and {min 500, x0.2} with amount
                // 600 give 60, then 120, so the result is 120.
                bonusResponse.result.bonuses.forEach { bonus ->
                    val currentBonusInfo = getBonusData(currentAmount, bonus)
                    if (currentBonusInfo != null) {
                        bonusInformationResponse = currentBonusInfo
                    }
                }
                // Stays null when no tier qualifies or the bonus list is empty.
                BonusInformation(bonusInformationResponse)
            }
            is Response.Error -> BonusInformation()
        }
    }

    private fun getBonusData(currentAmount: Long, bonus: Bonus): Int? {
        return if (bonus.bonusMultiplier != NO_BONUS_VALUE && currentAmount >= bonus.minValue) {
            (currentAmount * bonus.bonusMultiplier).toInt()
        } else {
            null
        }
    }
}
