/*
 * Loads two Lottie animations, one for adding a favorite and one for removing it, and returns
 * whichever matches the favorite state. init starts both loads from raw resources, and each
 * listener stores its result in a field once parsing finishes. Until a load has finished,
 * getComposition returns null for that state, so callers must handle a missing animation. The
 * isAdvertDetails flag selects the redesigned animation files.
 */
package kz.dalbebex.favorites.presentation

import android.content.Context
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import kz.dalbebex.R

class AdvertFavoritesLottieCompositionProvider {

    private var addToFavoritesComposition: LottieComposition? = null

    private var removeFromFavoritesComposition: LottieComposition? = null

    /**
     * Calling init again starts new loads, and their results overwrite the stored compositions
     * when they arrive.
     */
    fun init(context: Context, isAdvertDetails: Boolean = false) {
        initAddToFavoritesComposition(context, isAdvertDetails)
        initRemoveFromFavoritesComposition(context, isAdvertDetails)
    }

    /**
     * true returns the add animation and false returns the remove animation, even if that field is
     * still null.
     */
    fun getComposition(isFavorite: Boolean): LottieComposition? =
        if (isFavorite) {
            addToFavoritesComposition
        } else {
            removeFromFavoritesComposition
        }

    private fun initAddToFavoritesComposition(context: Context, isRedesigned: Boolean) {
        val lottieAnimationRes = if (isRedesigned) {
            R.raw.redesigned_lottie_animation_add_to_favorites
        } else {
            R.raw.lottie_animation_add_to_favorites
        }
        context.initComposition(lottieAnimationRes) { addToFavoritesComposition = it }
    }

    private fun initRemoveFromFavoritesComposition(context: Context, isRedesigned: Boolean) {
        val lottieAnimationRes = if (isRedesigned) {
            R.raw.redesigned_lottie_animation_remove_from_favorites
        } else {
            R.raw.lottie_animation_remove_from_favorites
        }
        context.initComposition(lottieAnimationRes) { removeFromFavoritesComposition = it }
    }

    private fun Context.initComposition(
        @RawRes lottieAnimationRes: Int,
        listener: LottieListener<LottieComposition>
    ) {
        // The listener is only added, never removed, so it runs whenever the factory delivers the
        // result.
        LottieCompositionFactory.fromRawRes(this, lottieAnimationRes).addListener(listener)
    }
}
