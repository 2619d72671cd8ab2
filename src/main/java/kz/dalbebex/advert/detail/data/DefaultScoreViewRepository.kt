/*
 * Decides whether to show a rating question on the advert detail screen, and which one, from
 * stored flags and two counters. The flags live in one ScoreViewState object, which is loaded once
 * from ScoreViewStateDataSource and then cached. Each setter changes that shared instance and
 * writes the whole object back. Advert views and searches are separate counters kept in their own
 * data sources. Reading currentStep can reset everything as a side effect, because it runs the
 * stored-version check first.
 */
package kz.dalbebex.advert.detail.data

import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.detail.domain.ScoreViewStep

class DefaultScoreViewRepository(
    private val searchRequestDataSource: SearchRequestDataSource,
    private val seenRequestDataSource: SeenRequestDataSource,
    private val scoreViewStateDataSource: ScoreViewStateDataSource
) : ScoreViewRepository {

    /**
     * Filled lazily by getScoreViewState and never reassigned afterwards, so every setter mutates
     * this same instance.
     */
    private var scoreViewState: ScoreViewState? = null

    /**
     * Clears the four answer flags but keeps isScoreShowFirstTime, isReviewed and isReported, then
     * sets both counters to zero.
     */
    override fun resetCounters() {
        getScoreViewState().let { scoreViewState ->
            scoreViewState.isFavorite = false
            scoreViewState.isNothingSelected = false
            scoreViewState.isReport = false
            scoreViewState.isReview = false
            scoreViewStateDataSource.saveScoreViewState(scoreViewState)
        }
        resetAdvertsViewedCount()
        resetSearchesCount()
    }

    /**
     * The first matching branch wins. For example, 5 views with isScoreShowFirstTime true gives
     * SHOW_FIRST_QUESTION, while isReview true with 5 searches and no first-question case gives
     * SHOW_SECOND_QUESTION.
     */
    override val currentStep: ScoreViewStep get() {
        // Must run first. On a version mismatch it resets all state, which leaves both counters at
        // 0 and the flags false, so every branch below fails and that call yields DONT_SHOW.
        if (!isCurrentVersionNeedAskForLike()) {
            return ScoreViewStep.DONT_SHOW
        }

        return when {
            // Three cases ask the first question: the first-time flag with at least five views, at
            // least five views with neither later flag set, or report-later combined with a saved
            // favorite.
            isScoreNeedShowFirstTime() ||
                    isUserIgnoreFirstQuestion() ||
                    isUserChoseFavoriteAfterWishToReport() -> ScoreViewStep.SHOW_FIRST_QUESTION

            isUserNeedReviewApp() -> ScoreViewStep.SHOW_SECOND_QUESTION

            else -> ScoreViewStep.DONT_SHOW
        }
    }

    override fun isWishToReport(): Boolean {
        val scoreViewState = getScoreViewState()
        return scoreViewState.isReport
    }

    override fun isWishToReview(): Boolean {
        val scoreViewState = getScoreViewState()
        return scoreViewState.isReview
    }

    override fun saveReportLater(isReport: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isReport = isReport
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun saveIsReviewed(isReviewed: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isReviewed = isReviewed
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun saveIsReported(isReported: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isReported = isReported
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun saveFavoriteSaved(isFavorite: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isFavorite = isFavorite
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun getNothingSelected(): Boolean {
        val scoreViewState = getScoreViewState()
        return scoreViewState.isNothingSelected
    }

    override fun saveNothingSelected(isNothingSelected: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isNothingSelected = isNothingSelected
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun saveReviewLater(isReview: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isReview = isReview
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun saveSearchesCount(searchesCount: Int) {
        searchRequestDataSource.saveSearchesCount(searchesCount)
    }

    override fun getAdvertsViewedCount(): Int {
        return seenRequestDataSource.getAdvertsViewedCount()
    }

    override fun getSearchesCount(): Int {
        return searchRequestDataSource.getSearchesCount()
    }

    /**
     * Only the most recent advert id is kept, and only in memory. Reopening the same advert twice
     * in a row counts once, but viewing A, B, A counts three.
     */
    private var incrementedAdvertId: String = ""
    override fun incrementAdvertsViewedCount(advertId: String) {
        if (incrementedAdvertId == advertId) return
        // Reads, adds one and writes back through the data source. The stored value defaults to 0,
        // so the first counted view stores 1.
        seenRequestDataSource.saveAdvertsViewedCount(seenRequestDataSource.getAdvertsViewedCount() + 1)
        incrementedAdvertId = advertId
    }

    override fun saveScoreShowFirstTime(isScoreShowFirstTime: Boolean) {
        val scoreViewState = getScoreViewState()
        scoreViewState.isScoreShowFirstTime = isScoreShowFirstTime
        scoreViewStateDataSource.saveScoreViewState(scoreViewState)
    }

    override fun saveLastReviewedVersion() {
        scoreViewStateDataSource.saveLastReviewedVersion()
    }

    override fun resetAdvertsViewedCount() {
        seenRequestDataSource.saveAdvertsViewedCount(0)
    }

    override fun resetSearchesCount() {
        searchRequestDataSource.saveSearchesCount(0)
    }

    /**
     * Returns true unless the user has already reviewed or reported. Any stored version that is
     * not 294, including the default 0, first resets all flags and counters.
     */
    override fun isCurrentVersionNeedAskForLike(): Boolean {
        val lastReviewedVersion = scoreViewStateDataSource.getLastReviewedVersion()

        // A stored version other than the current one starts the rating flow over
        if (lastReviewedVersion != 294) {
            resetAllStateScoreView()
            return true
        }
        // Reached only when the stored version equals 294, so both >= checks hold and the result
        // depends on isReviewed and isReported alone.
        return !(getScoreViewState().isReviewed &&
                lastReviewedVersion >= 294) &&
                !(getScoreViewState().isReported && lastReviewedVersion >= 294)
    }

    /**
     * Reads the data source only on the first call. Later calls return the cached object, so
     * changes made in the data source after that are not seen here.
     */
    private fun getScoreViewState(): ScoreViewState {
        return scoreViewState ?: run {
            scoreViewState = scoreViewStateDataSource.getScoreViewState()
            scoreViewState!!
        }
    }

    /**
     * Order matters. resetCounters saves the cleared flags and zeroed counters, then the remaining
     * three flags are set on the same cached object and saved. Storing the version last makes the
     * next version check match.
     */
    private fun resetAllStateScoreView() {
        resetCounters()

        getScoreViewState().run {
            isScoreShowFirstTime = true
            isReviewed = false
            isReported = false
            // Inside run, scoreViewState resolves to the repository field, because ScoreViewState
            // has no member of that name. getScoreViewState above has already filled the field, so
            // the !! holds.
            scoreViewStateDataSource.saveScoreViewState(scoreViewState!!)
        }

        scoreViewStateDataSource.saveLastReviewedVersion()
    }

    /**
     * After a reset isScoreShowFirstTime is true, so this becomes true once the fifth advert view
     * is counted.
     */
    private fun isScoreNeedShowFirstTime(): Boolean {
        return getScoreViewState().isScoreShowFirstTime &&
                seenRequestDataSource.getAdvertsViewedCount() >= ADVERT_COUNT_FOR_REVIEW
    }

    private fun isUserChoseFavoriteAfterWishToReport(): Boolean {
        return getScoreViewState().isReport && getScoreViewState().isFavorite
    }

    private fun isUserIgnoreFirstQuestion(): Boolean {
        return seenRequestDataSource.getAdvertsViewedCount() >= ADVERT_COUNT_FOR_REVIEW &&
                !getScoreViewState().isReport &&
                !getScoreViewState().isReview
    }

    /**
     * Needs review-later chosen and at least five searches. For example, 4 searches with isReview
     * true still gives DONT_SHOW.
     */
    private fun isUserNeedReviewApp(): Boolean {
        return getScoreViewState().isReview && searchRequestDataSource.getSearchesCount() >= SEARCH_COUNT_FOR_REVIEW_5
    }
}

private const val SEARCH_COUNT_FOR_REVIEW_5 = 5
private const val ADVERT_COUNT_FOR_REVIEW = 5
