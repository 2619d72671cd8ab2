/*
 * Callback receiving the zero-based index of the tapped star.
 */
package kz.albevo.kolesadesign.rating

interface RatingItemClickListener {
    fun onRatingItemClicked(position: Int)
}
