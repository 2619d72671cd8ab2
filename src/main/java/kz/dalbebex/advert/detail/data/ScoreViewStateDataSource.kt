/*
 * Storage contract for ScoreViewState and the last reviewed version, used by
 * DefaultScoreViewRepository.
 */
package kz.dalbebex.advert.detail.data

interface ScoreViewStateDataSource {

    fun saveScoreViewState(scoreViewState: ScoreViewState)

    fun getScoreViewState(): ScoreViewState

    fun saveLastReviewedVersion()

    fun getLastReviewedVersion(): Int
}
