package kz.albevo.nps.domain.usecase

import kz.albevo.nps.domain.repository.NpsAppReviewRepository
import kz.albevo.nps.domain.repository.NpsRateRepository
import kz.albevo.sdk.util.model.getOrNull

/**
 * Used when no rate is stored, so a missing rate passes only if the minimum is zero or below.
 */
private const val USER_RATE_DEFAULT = 0L

/**
 * UseCase of showing in-app review or app review on market
 * */
class AppReviewUseCase(
    private val npsAppReviewRepository: NpsAppReviewRepository,
    private val npsRateRepository: NpsRateRepository
) {

    /**
     * Method to check if in-app review should start
     * @return Boolean -> True if should start
     * */
    fun shouldShowInAppReview(): Boolean {
        // In-app review also needs the flow to be initialized; the market page needs only the
        // enabled flag.
        return if (npsAppReviewRepository.isInAppReviewEnabled() && npsAppReviewRepository.isInAppReviewInitialized())
            isUserRateDesirable()
        else false
    }

    /**
     * Method to check if Application page on market is allowed
     * @return Boolean -> True if allowed
     * */
    fun shouldShowReviewAppOnMarket(): Boolean {
        return npsAppReviewRepository.isInAppReviewEnabled() &&
                isUserRateDesirable()
    }

    /**
     * Return if user rate is desirable for show app review
     * @return Boolean -> True if desirable
     * */
    private fun isUserRateDesirable(): Boolean {
        // Inclusive: with a minimum of 9, a stored rate of 9 passes and 8 does not.
        return getUserRate() >= npsAppReviewRepository.getMinRateForSendAppReview()
    }

    /**
     * Return user rate
     * @return Long -> user rate, returns 0 if there is no rate
     * */
    private fun getUserRate(): Long = npsRateRepository.getRate().getOrNull()?.toLong() ?: USER_RATE_DEFAULT
}
