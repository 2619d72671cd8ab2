/*
 * Turns an AdvertDetails into the HeaderComponentViewData for the advert details header.
 * createViewData copies the price, note, ids and badge flags straight from the advert, and hands
 * the gallery to HeaderGalleryComponentViewDataFactory and the title to
 * AdvertDetailsTitleProvider. Private helpers derive everything else. Menu and note visibility
 * come from the advert's status flags, the author flag and the stored credentials. The status
 * label and the favourite icon and caption are chosen from resource ids and ResourceManager
 * strings. The factory keeps no state of its own, so each call depends only on the details passed
 * in and on what CredentialStorage returns at that moment.
 */
package kz.dalbebex.advert.details.presentation.component.header

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.advert.details.presentation.AdvertDetailsTitleProvider
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentViewDataFactory
import kz.dalbebex.api.response.AdvertStatus
import kz.dalbebex.api.response.AdvertStatusValue
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.toStringOrEmpty

class HeaderComponentViewDataFactory(
    private val resourceManager: ResourceManager,
    private val credentialStorage: CredentialStorage,
    private val headerGalleryComponentViewDataFactory: HeaderGalleryComponentViewDataFactory,
    private val advertDetailsTitleProvider: AdvertDetailsTitleProvider
) {

    /**
     * The visibility and resource helpers are extensions on AdvertDetails, so they can read both
     * the advert and viewer-specific fields such as isAuthor and isFavorite.
     */
    fun createViewData(advertDetails: AdvertDetails) = HeaderComponentViewData(
        priceTitle = advertDetails.advert.priceTitle,
        pricePerSquareMeter = getFormattedPricePerSquareMeterText(advertDetails.advert),
        title = advertDetailsTitleProvider.getFormattedTitle(advertDetails.advert),
        shareMenuItemVisibility = advertDetails.getShareMenuItemVisibility(),
        favoriteMenuItemVisibility = advertDetails.getFavoriteMenuItemVisibility(),
        deleteMenuItemVisibility = advertDetails.getDeleteMenuItemVisibility(),
        noteComponentVisibility = advertDetails.getNoteComponentVisibility(),
        isFavorite = advertDetails.isFavorite,
        favoriteIconResId = advertDetails.getFavoriteIconResId(),
        favoriteTitleResId = advertDetails.getFavoriteTitleResId(),
        advertStatusLabelConfig = getAdvertLabelConfig(advertDetails.advert),
        baspana72025Visibility = advertDetails.advert.isBaspana,
        ipotekaVisibility = advertDetails.advert.isHypothec,
        installmentVisibility = advertDetails.advert.isInstallment,
        galleryComponentViewData = headerGalleryComponentViewDataFactory.createViewData(advertDetails.advert),
        noteText = advertDetails.advert.note,
        advertId = advertDetails.advert.id,
        categoryId = advertDetails.advertCategory.id.toStringOrEmpty()
    )

    /**
     * Only new buildings show a price per square meter, and for them the trimmed value is put into
     * the format string. For any other advert the text is empty.
     */
    private fun getFormattedPricePerSquareMeterText(advert: Advert): String {
        return when {
            !advert.isNewBuilding -> EMPTY_STRING
            else -> resourceManager.getString(R.string.fragment_advert_details_price_per_square_fmt, advert.pricePerSquareMeter.trim())
        }
    }

    private fun AdvertDetails.getShareMenuItemVisibility(): Boolean {
        return advert.isLive
    }

    private fun AdvertDetails.getFavoriteMenuItemVisibility(): Boolean {
        // With no stored credentials, read() gives null and the id comes from toStringOrEmpty
        // applied to null.
        val currentUserId = credentialStorage.read()?.userId.toStringOrEmpty()
        return when {
            // Branch order matters here. An agent advert owned by the current user hides the item
            // even when the next branch would show it. Otherwise only non-authors see it, and only
            // for live or archived adverts.
            advert.isDalbebexAgents && advert.dalbebexAgentAdvertOwnerId == currentUserId ->
                false
            !isAuthor && (advert.isLive || advert.isArchived) ->
                true
            else ->
                false
        }
    }

    private fun AdvertDetails.getDeleteMenuItemVisibility(): Boolean {
        return when {
            // Deletion is offered only to the author. It is also withheld for agent adverts and
            // for adverts that are deleted or in moderation.
            isAuthor && !advert.isDalbebexAgents && !advert.isDeleted && !advert.isOnModeration ->
                true
            else ->
                false
        }
    }

    private fun getAdvertLabelConfig(advert: Advert): HeaderAdvertStatusLabelConfig {
        // The first matching branch wins, so an advert flagged both archived and rejected gets the
        // archive label. The torg label also needs the advert to be live.
        return when {
            advert.isLive && advert.isTorg -> {
                HeaderAdvertStatusLabelConfig(
                    backgroundResId = R.drawable.bg_label_yellow,
                    text = resourceManager.getString(R.string.torg),
                    textColorResId = R.color.dalbebex_yellow_text_primary
                )
            }
            advert.isArchived -> {
                HeaderAdvertStatusLabelConfig(
                    backgroundResId = R.drawable.bg_label_red,
                    text = resourceManager.getString(R.string.adv_archive),
                    textColorResId = R.color.white
                )
            }
            advert.isRejected -> {
                HeaderAdvertStatusLabelConfig(
                    backgroundResId = R.drawable.bg_label_red,
                    text = resourceManager.getString(R.string.adv_not_on_site),
                    textColorResId = R.color.white
                )
            }
            else -> {
                // When no status applies, the config carries no background and empty text.
                HeaderAdvertStatusLabelConfig(
                    backgroundResId = null,
                    text = EMPTY_STRING,
                    textColorResId = R.color.dalbebex_yellow_text_primary
                )
            }
        }
    }

    /**
     * An advert counts as in moderation only when its storage is TEMP and its moderation status is
     * FOR_CHECK or LOCKED. Either condition alone is not enough.
     */
    private val Advert.isOnModeration: Boolean
        get() = storageId == AdvertStatus.TEMP.value && (moderStatusValue == AdvertStatusValue.FOR_CHECK.value || moderStatusValue == AdvertStatusValue.LOCKED.value)

    private fun AdvertDetails.getFavoriteIconResId(): Int {
        return if (isFavorite) {
            R.drawable.ic_favorites_fill
        } else {
            R.drawable.ic_favorites_unfilled_blue_32
        }
    }

    /**
     * The note follows the favourite rule, so it is visible exactly when the favourite menu item
     * is.
     */
    private fun AdvertDetails.getNoteComponentVisibility(): Boolean {
        return getFavoriteMenuItemVisibility()
    }

    private fun AdvertDetails.getFavoriteTitleResId(): Int {
        return if (isFavorite) {
            R.string.remove_from_favorites
        } else {
            R.string.add_to_favorites
        }
    }
}

private const val EMPTY_STRING = ""
