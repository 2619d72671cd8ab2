/*
 * Mutable set of rating-prompt flags. DefaultScoreViewRepository caches one instance and edits it
 * in place.
 */
package kz.dalbebex.advert.detail.data

data class ScoreViewState(
    var isFavorite: Boolean,
    var isReport: Boolean,
    var isReview: Boolean,
    var isNothingSelected: Boolean,
    var isScoreShowFirstTime: Boolean,
    var isReviewed: Boolean,
    var isReported: Boolean
)
