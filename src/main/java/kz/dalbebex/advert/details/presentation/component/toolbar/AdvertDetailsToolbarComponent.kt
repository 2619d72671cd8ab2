/*
 * A toolbar view for an advert details screen that inflates its own layout and forwards taps on
 * its buttons to a DetailsActionButtonsListener supplied later through setListener. The favorite
 * icon gets a static drawable on the first setIsFavorite call and a Lottie animation on every
 * later call. showWithAnimation and hideWithAnimation fade the whole view, and
 * hasHideAnimationProcess marks a running fade-out so that a show can interrupt it and repeated
 * hides are ignored. handleExtraItem uses header data to choose the icon and click action of the
 * single extra button.
 */
package kz.dalbebex.advert.details.presentation.component.toolbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import kz.albevo.sdk.util.extension.vibrate
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.isVisible
import kz.albevo.sdk.util.extension.view.setPadding
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.component.header.DetailsActionButtonsListener
import kz.dalbebex.advert.details.presentation.component.header.HeaderComponentViewData
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import kz.dalbebex.utils.setGone
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdvertDetailsToolbarComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), KoinComponent {

    // The layout must be inflated before the views below are looked up
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_advert_details_toolbar_component, this, true)
    }

    private val title: TextView =
        findViewById(R.id.layout_advert_details_toolbar_component_title)
    private val backButton: View =
        findViewById(R.id.layout_advert_details_toolbar_component_button_back)
    private val extraItemsButton: ImageView =
        findViewById(R.id.layout_advert_details_toolbar_component_button_share)
    private val favoriteButton: LottieAnimationView =
        findViewById(R.id.layout_advert_details_toolbar_component_button_favorites)
    private val deleteButton: ImageView =
        findViewById(R.id.layout_advert_details_toolbar_component_button_delete)
    private val containerView: View =
        findViewById(R.id.layout_advert_details_toolbar_component_container)
    private val titleContainer: View =
        findViewById(R.id.layout_advert_details_toolbar_component_title_container)

    /**
     * This is resolved lazily through Koin, so the first access, in the init block below, happens
     * during construction.
     */
    private val advertFavoritesLottieCompositionProvider: AdvertFavoritesLottieCompositionProvider by inject()

    /**
     * This is null until setListener is called, so any tap before then does nothing.
     */
    private var listener: DetailsActionButtonsListener? = null

    /**
     * This stays true until the first setIsFavorite call, so the starting state is drawn without
     * playing an animation.
     */
    private var isInitialFavoriteIconChange: Boolean = true

    /**
     * This is true only while a fade-out started by hideWithAnimation runs. The fade's end
     * callback clears it, and so does showWithAnimation.
     */
    private var hasHideAnimationProcess: Boolean = false

    init {
        backButton.setOnClickListener {
            listener?.onBackClicked()
        }
        favoriteButton.setOnClickListener {
            // Taps are dropped while the Lottie animation plays, so a second toggle cannot be
            // requested before the current one finishes.
            if (favoriteButton.isAnimating) {
                return@setOnClickListener
            } else {
                context.vibrate(20)
                listener?.onFavoriteClicked()
            }
        }
        deleteButton.setOnClickListener {
            listener?.onDeleteClicked()
        }

        titleContainer.setOnClickListener {
            listener?.onTitleContainerClicked()
        }

        // This runs once per view during construction, before any setIsFavorite call can ask the
        // provider for a composition.
        advertFavoritesLottieCompositionProvider.init(context, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        favoriteButton.clearAnimation()
    }

    fun setListener(listener: DetailsActionButtonsListener) {
        this.listener = listener
    }

    /**
     * For example, the calls true then false first set the filled drawable and clear the flag; the
     * second call removes the padding and plays the composition that the provider returns for
     * false.
     */
    fun setIsFavorite(isFavorite: Boolean) = when (isInitialFavoriteIconChange) {
        true -> {
            setFavoriteDrawable(isFavorite = isFavorite)
            isInitialFavoriteIconChange = false
        }

        false -> {
            favoriteButton.setPadding(0)
            playFavoriteAnimation(isFavorite = isFavorite)
        }
    }


    fun setFavoriteButtonVisibility(isVisible: Boolean) = when (isVisible) {
        true -> favoriteButton.show()

        false -> favoriteButton.gone()
    }

    fun setDeleteButtonVisibility(isVisible: Boolean) = when (isVisible) {
        true -> deleteButton.show()
        false -> deleteButton.gone()
    }

    fun setTitle(titleText: String) {
        title.text = titleText
    }

    fun showWithAnimation() {
        // This returns early only when the view is visible and no fade-out is running. A view that
        // is in the middle of a fade-out passes this check, so the fade is reversed.
        if (isVisible() && !hasHideAnimationProcess) return
        hasHideAnimationProcess = false
        // Starting from alpha 0 means every fade-in covers the full 0 to 1 range, even when it
        // interrupts a fade-out that is only partly done.
        alpha = TRANSPARENT
        show()
        // This jumps the favorite animation to its last frame, so the icon shows its final state
        // instead of the first frame.
        favoriteButton.progress = FAVORITE_BUTTON_ANIMATION_PROGRESS_FULL
        // Clearing the listener before cancelling stops a running fade-out without its end
        // callback hiding the view.
        animate().setListener(null).cancel()
        animate()
            .alpha(NON_TRANSPARENT)
            .setListener(null)
            .setDuration(DEFAULT_ANIMATION_DURATION)
            .start()
    }

    fun hideWithAnimation() {
        // This ignores calls when the view is already hidden or a fade-out is under way, so only
        // one end callback is attached.
        if (!isVisible() || hasHideAnimationProcess) return
        hasHideAnimationProcess = true
        animate().cancel()
        animate()
            .alpha(TRANSPARENT)
            .setDuration(DEFAULT_ANIMATION_DURATION)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The alpha stays at 0 after hiding, and showWithAnimation sets it again
                        // before fading in.
                        hide()
                        hasHideAnimationProcess = false
                    }
                }
            ).start()
    }

    /**
     * Four cases apply. Notes hidden and share shown gives the share icon and a share tap. Notes
     * hidden and share hidden hides the button, then falls through and sets the note icon and
     * action while the button stays gone. Notes shown and share shown gives the extra-items icon.
     * Notes shown and share hidden gives the note icon and action.
     */
    fun handleExtraItem(headerComponentViewData: HeaderComponentViewData) {
        if (!headerComponentViewData.noteComponentVisibility) {
            if (headerComponentViewData.shareMenuItemVisibility) {
                extraItemsButton.setImageResource(R.drawable.ic_share_blue_32)
                extraItemsButton.setOnClickListener {
                    listener?.onShareClicked()
                }
                return
            }
            extraItemsButton.setGone()
        }
        if (headerComponentViewData.shareMenuItemVisibility) {
            extraItemsButton.setImageResource(R.drawable.ic_extra_items)
            extraItemsButton.setOnClickListener {
                listener?.onExtraItemsClicked()
            }
        } else {
            extraItemsButton.setImageResource(R.drawable.ic_note_blue)
            extraItemsButton.setOnClickListener {
                listener?.onMakeNoteFromToolbarClicked()
            }
        }
    }

    private fun setFavoriteDrawable(isFavorite: Boolean) {
        val drawableResource = when (isFavorite) {
            true -> R.drawable.ic_favorites_fill
            false -> R.drawable.ic_favorites_unfilled_blue_32
        }
        favoriteButton.setImageResource(drawableResource)
    }

    private fun playFavoriteAnimation(isFavorite: Boolean) {
        favoriteButton.clearAnimation()
        // If the provider has no composition for this state, nothing plays and the current icon
        // remains.
        val composition = advertFavoritesLottieCompositionProvider.getComposition(isFavorite)
            ?: return
        favoriteButton.setComposition(composition)
        favoriteButton.playAnimation()
    }
}
