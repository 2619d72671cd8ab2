/*
 * Persists ScoreViewState and the last reviewed version in SharedPreferences, with one key per
 * flag. Reads fall back to a default for any missing key.
 */
package kz.dalbebex.advert.detail.data

import android.content.SharedPreferences

class ScoreViewStateLocalDataSource(
    private val sharedPreferences: SharedPreferences
) : ScoreViewStateDataSource {

    /**
     * All seven booleans go through one editor and are committed with apply. The in-memory
     * preferences update at once, and the disk write happens in the background.
     */
    override fun saveScoreViewState(scoreViewState: ScoreViewState) {
        with(sharedPreferences.edit()) {
            putBoolean(IS_REVIEWED, scoreViewState.isReviewed)
            putBoolean(SCORE_SHOWED_FIRST_TIME, scoreViewState.isScoreShowFirstTime)
            putBoolean(NOTHING_SELECTED, scoreViewState.isNothingSelected)
            putBoolean(SHOW_REVIEW_LATER, scoreViewState.isReview)
            putBoolean(SHOW_REPORT_LATER, scoreViewState.isReport)
            putBoolean(IS_FAVORITE_SAVED, scoreViewState.isFavorite)
            putBoolean(IS_REPORTED, scoreViewState.isReported)
            apply()
        }
    }

    override fun getScoreViewState(): ScoreViewState {
        // Arguments are positional and must follow the ScoreViewState constructor order. A missing
        // key reads as false, except the first-time flag, which starts true when nothing is
        // stored.
        return ScoreViewState(
            getBoolean(IS_FAVORITE_SAVED, false),
            getBoolean(SHOW_REPORT_LATER, false),
            getBoolean(SHOW_REVIEW_LATER, false),
            getBoolean(NOTHING_SELECTED, false),
            getBoolean(SCORE_SHOWED_FIRST_TIME, true),
            getBoolean(IS_REVIEWED, false),
            getBoolean(IS_REPORTED, false)
        )
    }

    override fun saveLastReviewedVersion() {
        // Always stores 294, the value DefaultScoreViewRepository compares against. Callers cannot
        // pass a version.
        sharedPreferences.edit().putInt(LAST_REVIEWED_VERSION, 294)
            .apply()
    }

    override fun getLastReviewedVersion(): Int {
        // A missing key returns 0, which never equals 294, so the first version check with no
        // stored value resets the rating flow.
        return getInt(LAST_REVIEWED_VERSION, 0)
    }

    private fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    private fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }
}

private const val SHOW_REVIEW_LATER = "show_review_later"
private const val SHOW_REPORT_LATER = "show_report_later"
private const val IS_FAVORITE_SAVED = "is_favorite_saved"
private const val SCORE_SHOWED_FIRST_TIME = "score_showed_first_time"
private const val NOTHING_SELECTED = "nothing_selected"
private const val IS_REPORTED = "is_reported"
private const val IS_REVIEWED = "is_reviewed"
private const val LAST_REVIEWED_VERSION = "last_reviewed_version"
