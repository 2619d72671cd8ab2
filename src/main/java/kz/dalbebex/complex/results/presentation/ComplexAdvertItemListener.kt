/*
 * Callbacks for actions on a complex advert item: calls, favorites, opening a complex and photo
 * swipes. The two call methods also receive the screen name used for analytics.
 */
package kz.dalbebex.complex.results.presentation

import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.results.domain.PhotoSwipeAnalyticsModel

interface ComplexAdvertItemListener {
    fun onMakeCallClicked(complex: ComplexAdvert, eventScreen: String)
    fun onOrderCallClicked(complex: ComplexAdvert, eventScreen: String)
    fun onFavoriteClicked(complexAdvert: ComplexAdvert)
    fun onComplexClicked(complexId: String)
    fun onPhotoSwiped(photoSwipeAnalyticsModel: PhotoSwipeAnalyticsModel)
}
