/*
 * Declares the store of counters and flags that decide whether the advert screen shows the rating
 * view. Callers record searches, viewed adverts, report and review answers and later wishes
 * through it, and read the resulting decision from currentStep.
 */
package kz.dalbebex.advert.detail.domain

/**
 * Репозиторий, который знает больше информации о вьюхе экрана и может хранить в себе данные для
 * отображения/скрытия вью рейтинга.
 */
interface ScoreViewRepository {
    fun incrementAdvertsViewedCount(advertId: String)

    fun resetAdvertsViewedCount()

    fun saveSearchesCount(searchesCount: Int)

    fun resetSearchesCount()

    fun saveIsReported(isReported: Boolean)

    fun saveIsReviewed(isReviewed: Boolean)

    fun saveScoreShowFirstTime(isScoreShowFirstTime: Boolean)

    fun saveFavoriteSaved(isFavorite: Boolean)

    fun saveNothingSelected(isNothingSelected: Boolean)

    /**
     * Takes no argument, so the implementation has to supply the version it records itself.
     */
    fun saveLastReviewedVersion()

    fun resetCounters()

    fun saveReviewLater(isReview: Boolean)

    fun saveReportLater(isReport: Boolean)

    fun getSearchesCount(): Int

    fun getAdvertsViewedCount(): Int

    fun getNothingSelected(): Boolean

    fun isWishToReview(): Boolean

    fun isWishToReport(): Boolean

    fun isCurrentVersionNeedAskForLike(): Boolean

    /**
     * Always holds one of the three ScoreViewStep values: hidden, first question or second
     * question.
     */
    val currentStep: ScoreViewStep
}
