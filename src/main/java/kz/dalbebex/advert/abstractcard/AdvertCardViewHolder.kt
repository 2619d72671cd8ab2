/*
 * Binds one advert from AdvertCardViewData onto a RecyclerView card. onBind runs a fixed sequence
 * of private setters that fill background, favorite icon, price, photo, badges, owner status,
 * footer icons and note, and then attaches click listeners. The favorite icon is a Lottie view.
 * When it is tapped with a connection, playFavoriteAnimation plays a composition picked by the
 * favorite state the advert is moving to, and reports the animation end to
 * AdvertCardClickListener. Two animation flags are refreshed on every bind and exposed for the
 * item animator, and onViewRecycled clears listener, animation and offset state so a reused holder
 * starts neutral.
 */
package kz.dalbebex.advert.abstractcard

import android.animation.Animator
import android.graphics.Bitmap
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.notes.component.presentation.NoteComponentClickController
import kz.albevo.notes.component.presentation.NoteComponentView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.util.extension.vibrate
import kz.albevo.sdk.util.extension.view.getViewSafely
import kz.albevo.sdk.util.extension.view.setPadding
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import kz.dalbebex.includes.Helper
import kz.dalbebex.notes.presentation.NoteClickController
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.getPhotoPlaceholderResId
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setInvisible
import kz.dalbebex.utils.setVisible

class AdvertCardViewHolder(
	private val view: View,
	private val advertCardClickListener: AdvertCardClickListener,
	private val imageLoadStatusListener: ImageLoadStatusListener,
	private val advertFavoritesLottieCompositionProvider: AdvertFavoritesLottieCompositionProvider,
	private val noteClickController: NoteClickController,
	private val connectionStatusProvider: ConnectionStatusProvider
) : RecyclerView.ViewHolder(view) {

	private val resources = view.resources
	/**
	 * Every child view is looked up once, when the holder is created, so binding only changes
	 * content and visibility.
	 */
	private val clickableRootView: View = itemView.findViewById(R.id.layout_advert_item_container)
	private val advertImageView: ImageView = itemView.findViewById(R.id.layout_advert_item_image)
	private val imageCounterTextView: TextView = itemView.findViewById(R.id.layout_advert_item_image_counter)
	private val priceView: TextView = itemView.findViewById(R.id.layout_advert_item_price)
	private val titleView: TextView = itemView.findViewById(R.id.layout_advert_item_title)
	private val address: TextView = itemView.findViewById(R.id.layout_advert_item_address)
	private val shortAddressTextView: TextView = itemView.findViewById(R.id.layout_advert_item_city)
	private val baspana72025TextView: TextView = itemView.findViewById(R.id.layout_advert_item_7_20_25_text_view)
	private val hypothecTextView: TextView = itemView.findViewById(R.id.layout_advert_item_ipoteka_text_view)
	private val installmentTextView: TextView = itemView.findViewById(R.id.layout_advert_item_installment_text_view)
	private val ownerStatusTextView: TextView = itemView.findViewById(R.id.layout_advert_item_owner_status_textview)
	private val identificationTextView: TextView = itemView.findViewById(R.id.layout_advert_item_user_identification_status)
	private val finedUserStatusTextView: TextView = itemView.findViewById(R.id.layout_advert_item_user_fined_status)
	private val defaultStatusTextView: TextView = itemView.findViewById(R.id.layout_advert_item_user_default_status)
	private val dalbebexAgentStatusTextView: TextView = itemView.findViewById(R.id.layout_advert_item_dalbebex_agent_status)
	private val dateTextView: TextView = itemView.findViewById(R.id.layout_advert_footer_date_view)
	private val viewCountTextView: TextView = itemView.findViewById(R.id.layout_advert_footer_view_count_view)
	private val upImageView: ImageView = itemView.findViewById(R.id.layout_advert_footer_up_icon)
	private val hotImageView: ImageView = itemView.findViewById(R.id.layout_advert_footer_hot_icon)
	private val urgentImageView: ImageView = itemView.findViewById(R.id.layout_advert_footer_urgent_icon)
	private val fastImageView: ImageView = itemView.findViewById(R.id.layout_advert_footer_fast_icon)
	private val turboImageView: ImageView = itemView.findViewById(R.id.layout_advert_footer_turbo_icon)
	private val rocketImageView: ImageView = itemView.findViewById(R.id.layout_advert_footer_rocket_icon)
	private val archiveLabelTextView: TextView = itemView.findViewById(R.id.layout_advert_item_archived_label)
	private val noteComponentView: NoteComponentView = itemView.findViewById(R.id.layout_advert_footer_note_component_view)
	private val favIcon: LottieAnimationView = itemView.findViewById(R.id.layout_advert_item_favorite_icon)
	private val noteIcon: ImageView = itemView.findViewById(R.id.layout_advert_item_note_icon)

	/**
	 * Copied from the view data on each bind and returned unchanged by
	 * shouldAnimateOnViewAddition().
	 */
	private var shouldAnimateOnViewAddition = false

	/**
	 * Reset to true on each bind. Only onSwipedRight clears it, so a card removed after a right
	 * swipe reports that its deletion should not be animated.
	 */
	private var shouldAnimateOnViewDeletion = true

	init {
		shouldAnimateOnViewDeletion = true
		// The provider is initialised with this context at construction, before any tap can ask it
		// for a composition in playFavoriteAnimation.
		advertFavoritesLottieCompositionProvider.init(view.context)
	}

	/**
	 * The holder may be recycled, so each bind reapplies view state for the new advert. The
	 * deletion flag is re-armed here so that a swipe on the previous advert does not carry over.
	 */
	fun onBind(advertViewData: AdvertCardViewData) {
		shouldAnimateOnViewAddition = advertViewData.shouldAnimateOnViewAddition
		shouldAnimateOnViewDeletion = true
		val advert = advertViewData.advert
		clickableRootView.setBackgroundResource(getAdvertBackgroundColor(advert))
		setFavoriteIcon(advertViewData)
		setHeader(advert)
		setImage(advert)
		setImageLabel(advert.isTorg)
		setHypothec(advert)
		setDescription(advert)
		setOwnerType(advert)
		setFooterView(advert)
		setNoteViews(advertViewData)
		setClickListener(advertViewData)
	}

	/**
	 * Removes every animator listener from the favorite icon so an onAnimationEnd from an earlier
	 * play cannot report for a previous advert. It also puts the card back at horizontal offset 0.
	 */
	fun onViewRecycled() {
		favIcon.removeAllAnimatorListeners()
		favIcon.clearAnimation()
		itemView.clearAnimation()
		itemView.translationX = 0f
	}

	fun shouldAnimateOnViewAddition(): Boolean = shouldAnimateOnViewAddition

	fun shouldAnimateOnViewDeletion(): Boolean = shouldAnimateOnViewDeletion

	/**
	 * After this call, shouldAnimateOnViewDeletion returns false until the next onBind.
	 */
	fun onSwipedRight() {
		shouldAnimateOnViewDeletion = false
	}

	/**
	 * The icon is hidden when favorites and notes are not shown. While a Lottie animation is
	 * running, the icon is left as it is so that a rebind does not replace the playing frames with
	 * a static drawable.
	 */
	private fun setFavoriteIcon(advertCardViewData: AdvertCardViewData) {
		if (!advertCardViewData.shouldShowFavoriteAndNote) {
			favIcon.setGone()
			return
		}

		favIcon.setVisible()

		if (favIcon.isAnimating) {
			return
		}

		val iconResId = when {
			advertCardViewData.advert.isFavorite -> R.drawable.ic_favorites_fill
			else -> R.drawable.ic_favorites_border_gray
		}
		// Restores the padding that the click handler sets to 0 before animating, so the static
		// drawable is inset again.
		favIcon.setPadding(view.resources.getDimensionPixelOffset(R.dimen.favorites_icon_padding))
		favIcon.setImageResource(iconResId)
	}

	private fun setHeader(advert: Advert) {
		// Trimming makes a whitespace-only price count as empty. For example, "  " becomes "" and
		// hides the price line.
		val price = advert.price.trim()

		if (price.isEmpty()) {
			priceView.setGone()
			return
		}

		priceView.setVisible()

		if (advert.isArchived) {
			archiveLabelTextView.setVisible()
			priceView.setTextColorRes(R.color.dalbebex_yellow_text_secondary)
		} else {
			archiveLabelTextView.setGone()
			priceView.setTextColorRes(R.color.black)
		}

		// The trimmed price is the single argument of the chosen format. New buildings use their
		// own price format, and all other adverts use the tenge-symbol format.
		val priceStringResId = when {
			advert.isNewBuilding -> R.string.new_buildings_new_building_price_format
			else -> R.string.price_with_tenge_symbol
		}
		priceView.text = resources.getString(priceStringResId, price)
	}

	/**
	 * Three cases: with no URL, a placeholder for the advert's category is shown; when the main
	 * photo is on moderation, a fixed drawable is shown; otherwise the photo is loaded and the
	 * photo counter is shown.
	 */
	private fun setImage(advert: Advert) {
		val imageUrl = advert.imageUrl

		if (imageUrl.isEmpty()) {
			val placeholderResId = getPhotoPlaceholderResId(advert.categoryId)

			advertImageView.setImageResource(placeholderResId)
			imageCounterTextView.setInvisible()
			return
		}

		if (advert.isMainPhotoOnModeration) {
			advertImageView.setImageResource(R.drawable.ic_on_moderation)
			imageCounterTextView.setInvisible()
			return
		}

		loadImage(advert.imageUrl)

		// The counter shows photoNum as a plain number, so 7 is shown as "7".
		imageCounterTextView.text = advert.photoNum.toString()
		imageCounterTextView.visible()
	}

	private fun loadImage(photoUrl: String) {
		// The request shows a placeholder while loading, crops to fill, and rounds corners by
		// radius_4x. Progress, success and failure are all reported to imageLoadStatusListener,
		// keyed by photoUrl.
		ImageLoadManager.with(advertImageView).load(photoUrl)
			.progressListener(getDefaultImageLoadProgressListener(photoUrl, imageLoadStatusListener))
			.placeholder(R.drawable.ic_no_complex_photo)
			.scale(ImageView.ScaleType.CENTER_CROP)
			.roundCorners(resources.getDimension(R.dimen.radius_4x))
			.into(advertImageView, object : ImageLoadManager.ImageLoaderCallback {
				override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
					imageLoadStatusListener.onImageDownloaded(photoUrl, elapsedTime, isFromCache = false)
				}

				override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
					imageLoadStatusListener.onImageDownloadFailed(photoUrl, elapsedTime, isFromCache = false)
				}
			})
	}

	private fun setImageLabel(isTorg: Boolean) {
		// isTorg drives both this image label and urgentImageView in the footer.
		val imageLabelTextView = view.findViewById<TextView>(R.id.layout_advert_item_image_label)

		if (isTorg) {
			imageLabelTextView.text = imageLabelTextView.resources.getString(R.string.torg)
			imageLabelTextView.setVisible()
		} else {
			imageLabelTextView.setInvisible()
		}
	}

	private fun setHypothec(advert: Advert) {
		// The three flags are independent, so any combination of the three badges can show at
		// once.
		baspana72025TextView.setVisible(advert.isBaspana)
		hypothecTextView.setVisible(advert.isHypothec)
		installmentTextView.setVisible(advert.isInstallment)
	}

	private fun setDescription(advert: Advert) {
		// Title and subtitle are parsed as HTML in compact mode, where block elements are
		// separated by single line breaks. The short address is set as plain text.
		titleView.text = fromHtml(advert.title)
		address.text = fromHtml(advert.subTitle)
		shortAddressTextView.text = advert.shortAddress
	}

	private fun fromHtml(html: String): Spanned {
		return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
	}

	private fun setOwnerType(advert: Advert) {
		// All status views are hidden first, so at most one of them is visible after the when
		// below.
		hideStatusViews()

		// The first match wins. An agent advert never shows the complex view, and a new building
		// shows only the complex block even if its ownerStatus is 0.
		when {
			advert.isDalbebexAgents -> dalbebexAgentStatusTextView.visible()
			advert.isNewBuilding -> setComplexView(advert)
			advert.isDefaultOwnerType -> ownerStatusTextView.visible()

			else -> {
				val ownerStatus = advert.ownerStatus
				val ownerType = advert.ownerType
				// ownerStatus 0 is checked before identification. An identified owner with status
				// 0 therefore gets the fined view.
				when {
					(ownerStatus == 0) -> setFinedStatusView(ownerType)
					(advert.ownerIsIdentificationConfirmed) -> setIdentificationStatusView(ownerType)
					else -> setDefaultStatusView(ownerType)
				}
			}
		}
	}

	private fun hideStatusViews() {
		hideComplexView()
		ownerStatusTextView.gone()
		finedUserStatusTextView.gone()
		identificationTextView.gone()
		dalbebexAgentStatusTextView.gone()
		defaultStatusTextView.gone()
	}

	private fun hideComplexView() {
		// The lookup takes the inflated container id and the view stub id. A null result means
		// there is nothing to hide.
		val complexStatusLayoutRootView = view.getViewSafely(
			R.id.item_complex_status_container,
			R.id.layout_advert_item_complex_status_view_stub
		)

		// Returning early leaves the remaining status views to be hidden by the caller.
		if (complexStatusLayoutRootView == null) return

		complexStatusLayoutRootView.gone()
	}

	private fun setComplexView(advert: Advert) {
		// If the lookup yields null, no status view is shown for this advert.
		val complexStatusLayoutRootView = view.getViewSafely(
			R.id.item_complex_status_container,
			R.id.layout_advert_item_complex_status_view_stub
		) ?: return

		val complexTitleTextView = complexStatusLayoutRootView.findViewById<TextView>(R.id.item_complex_status_zk_title)
		val complexBuilderTitleTextView = complexStatusLayoutRootView.findViewById<TextView>(R.id.item_complex_status_builder_title)
		// Complex title and builder are inserted into their format strings before the block is
		// made visible.
		complexTitleTextView.text = resources.getString(R.string.complex_title_fmt, advert.complexTitle)
		complexBuilderTitleTextView.text = resources.getString(R.string.complex_builder_title_fmt, advert.complexBuilder)
		complexStatusLayoutRootView.visible()
	}

	private fun setFinedStatusView(advertOwnerType: Int) {
		// Only owner types 2 and 3 set text. For any other value the view keeps the text it
		// already had and is still made visible. The two sibling methods below follow the same
		// rule.
		when (advertOwnerType) {
			2 -> finedUserStatusTextView.text = resources.getString(R.string.owner_type_spec_fined_title)
			3 -> finedUserStatusTextView.text = resources.getString(R.string.owner_type_company_fined_title)
		}
		finedUserStatusTextView.visible()
	}

	private fun setIdentificationStatusView(advertOwnerType: Int) {
		when (advertOwnerType) {
			2 -> identificationTextView.text = resources.getString(R.string.owner_type_specialist)
			3 -> identificationTextView.text = resources.getString(R.string.owner_type_company)
		}
		identificationTextView.visible()
	}

	private fun setDefaultStatusView(advertOwnerType: Int) {
		when (advertOwnerType) {
			2 -> defaultStatusTextView.text = resources.getString(R.string.owner_type_specialist)
			3 -> defaultStatusTextView.text = resources.getString(R.string.owner_type_company)
		}
		defaultStatusTextView.visible()
	}

	private fun setFooterView(advert: Advert) {
		// Archived adverts show an "archived since" line built from updatedAt with the year.
		// Active adverts show advert.date in the short parsed form.
		dateTextView.text = if (advert.isArchived) {
			val parsedTime = Helper.getParsedTimeWithYear(advert.updatedAt)
			view.resources.getString(R.string.adv_archive_since, parsedTime)
		} else {
			Helper.getParsedTime(advert.date)
		}
		// Every footer indicator is hidden for archived adverts. The view count also needs a
		// non-empty string, so an active advert with viewCount "" hides it.
		viewCountTextView.setVisible(advert.isArchived.not() && advert.viewCount.isNotEmpty())
		viewCountTextView.text = advert.viewCount
		upImageView.setVisible(advert.isArchived.not() && advert.isTop)
		hotImageView.setVisible(advert.isArchived.not() && advert.isHot)
		// The urgent icon follows isTorg, the same flag that shows the image label.
		urgentImageView.setVisible(advert.isArchived.not() && advert.isTorg)
		fastImageView.setVisible(advert.isArchived.not() && advert.isFast)
		turboImageView.setVisible(advert.isArchived.not() && advert.isTurbo)
		rocketImageView.setVisible(advert.isArchived.not() && advert.isTop3Day)
	}

	/**
	 * The note icon and note component share the favorites switch, so both are hidden together
	 * when it is off.
	 */
	private fun setNoteViews(advertViewData: AdvertCardViewData) {
		if (!advertViewData.shouldShowFavoriteAndNote) {
			noteIcon.setGone()
			noteComponentView.setGone()
			return
		}

		val advert = advertViewData.advert
		noteIcon.setVisible()
		// The listener captures this advert's note and id, and is replaced on every bind.
		noteIcon.setOnClickListener { noteClickController.onNoteIconClicked(advert.note, advert.id) }
		noteComponentView.setNoteComponentController(noteClickController as NoteComponentClickController)
		// A non-archived advert with color 0 gets the gray note background. Archived or colored
		// adverts get a different drawable resource.
		if (advert.isArchived.not() && (advert.color == 0)) {
			noteComponentView.setBackground(kz.albevo.kolesadesign.R.drawable.bg_note_gray)
		}
		else {
			noteComponentView.setBackground(2131230877)
		}
		// A null note is treated as empty, which hides the note component.
		val note = advert.note.orEmpty()
		if (note.isNotEmpty()) {
			noteComponentView.setVisible()
			noteComponentView.setData(note, advert.id)
		} else {
			noteComponentView.setGone()
		}
	}

	private fun setClickListener(advertViewData: AdvertCardViewData) {
		// Taps on the card are ignored while the favorite animation runs, so navigation cannot
		// start mid-animation.
		clickableRootView.setOnClickListener {
			if (favIcon.isAnimating) {
				return@setOnClickListener
			}
			advertCardClickListener.onAdvertClicked(advertViewData)
		}
		favIcon.setOnClickListener {
			if (favIcon.isAnimating) {
				return@setOnClickListener
			}
			// When offline, the tap is still forwarded to the listener, but without animation,
			// vibration or a padding change.
			if (!connectionStatusProvider.isInternetConnectionAvailable()) {
				advertCardClickListener.onAdvertFavoriteIconClicked(advertViewData)
				return@setOnClickListener
			}

			// The animation starts before the listener is told. Padding is cleared so the Lottie
			// frames use the whole icon, and setFavoriteIcon restores it on a later bind.
			playFavoriteAnimation(advertViewData)
			view.context.vibrate(durationInMillis = 20L)
			favIcon.setPadding(0)
			advertCardClickListener.onAdvertFavoriteIconClicked(advertViewData)
		}
	}

	private fun playFavoriteAnimation(advertViewData: AdvertCardViewData) {
		favIcon.clearAnimation()

		// The provider gets the state being moved to. For example, when isFavorite is false it is
		// asked for the composition for true.
		val composition = advertFavoritesLottieCompositionProvider.getComposition(advertViewData.advert.isFavorite.not())

		// With no composition there is no animation and no end callback. The click handler still
		// reports the tap afterwards.
		if (composition == null) {
			return
		}

		favIcon.setComposition(composition)
		// The animation end is reported with the same view data that was bound when the tap
		// happened. Listeners added here are removed in onViewRecycled.
		favIcon.addAnimatorListener(object : Animator.AnimatorListener {
			override fun onAnimationEnd(animation: Animator) {
				advertCardClickListener.onAdvertFavoriteIconAnimationEnd(advertViewData)
			}

			override fun onAnimationCancel(animation: Animator) {}

			override fun onAnimationRepeat(animation: Animator) {}

			override fun onAnimationStart(animation: Animator) {}
		})
		favIcon.playAnimation()
	}

	@ColorRes
	private fun getAdvertBackgroundColor(advert: Advert): Int {
		// The archived check comes first, so an archived advert with color 4 still gets
		// default_background. Color values other than 1, 2 and 4 fall back to the default card
		// color.
		return when {
			advert.isArchived -> R.color.default_background
			advert.color == 1 -> R.color.advert_card_color_red
			advert.color == 4 -> R.color.advert_card_color_green
			advert.color == 2 -> R.color.advert_card_color_yellow
			else -> R.color.advert_card_color_default
		}
	}
}
