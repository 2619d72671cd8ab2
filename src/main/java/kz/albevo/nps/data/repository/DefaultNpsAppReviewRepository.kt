/*
 * Keeps the in-app review settings in memory only: an enabled flag, an initialized flag and a
 * minimum rate, each read and written by a getter and setter. Nothing is persisted, so each new
 * instance starts at false, false and 5.
 */
package kz.albevo.nps.data.repository

import kz.albevo.nps.domain.repository.NpsAppReviewRepository

/**
 * Minimum rate used until setMinRateForSendAppReview stores another value.
 */
private const val MIN_RATE_FOR_SEND_APP_REVIEW_DEFAULT = 5L

class DefaultNpsAppReviewRepository : NpsAppReviewRepository {
    private var isInAppReviewEnabled = false
    private var isInAppReviewInitialized = false
    private var minRateForSendAppReview = MIN_RATE_FOR_SEND_APP_REVIEW_DEFAULT

    override fun isInAppReviewEnabled(): Boolean {
        return isInAppReviewEnabled
    }

    override fun setIsInAppReviewEnabled(isEnabled: Boolean) {
        isInAppReviewEnabled = isEnabled
    }

    override fun isInAppReviewInitialized(): Boolean {
        return isInAppReviewInitialized
    }

    override fun setIsInAppReviewInitialized(isInitialized: Boolean) {
        isInAppReviewInitialized = isInitialized
    }

    override fun getMinRateForSendAppReview(): Long {
        return minRateForSendAppReview
    }

    override fun setMinRateForSendAppReview(minRate: Long) {
        minRateForSendAppReview = minRate
    }
}
