/*
 * In-app review settings, disabled by default with a minimum rate of 5, and Java Serializable.
 */
package kz.albevo.nps.domain.model

import java.io.Serializable

private const val MIN_RATE_FOR_SEND_APP_REVIEW_DEFAULT = 5L

data class AppReviewData(
    val isInAppReviewEnabled: Boolean = false,
    val minRateForSendAppReview: Long = MIN_RATE_FOR_SEND_APP_REVIEW_DEFAULT
) : Serializable
