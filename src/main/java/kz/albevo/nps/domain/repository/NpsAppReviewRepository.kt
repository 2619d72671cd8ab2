/*
 * Declares getter and setter pairs for the in-app review initialized and enabled flags and its
 * minimum rate.
 */
package kz.albevo.nps.domain.repository

interface NpsAppReviewRepository {
    fun isInAppReviewInitialized(): Boolean

    fun setIsInAppReviewInitialized(isInitialized: Boolean)

    fun isInAppReviewEnabled(): Boolean

    fun setIsInAppReviewEnabled(isEnabled: Boolean)

    fun getMinRateForSendAppReview(): Long

    fun setMinRateForSendAppReview(minRate: Long)
}
