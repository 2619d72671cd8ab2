/*
 * Builds footer view data from advert details. Button texts depend on authorship, advert state and
 * payment services, and an empty string marks a button that stays hidden. The edit button's colors
 * switch between white and the yellow accent depending on the advert's state.
 */
package kz.dalbebex.advert.details.presentation.component.footerbuttons

import androidx.annotation.ColorRes
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.objects.Advert

/**
 * FooterButtonsComponent's blank check reads this empty string as "no button".
 */
private const val EMPTY_VALUE = ""

class FooterButtonsComponentViewDataFactory(
    val resourceManager: ResourceManager
) {

    /**
     * Colors are computed even when the edit text comes out empty. In that case the component
     * ignores them.
     */
    fun createViewData(advertDetails: AdvertDetails): FooterButtonsComponentViewData {
        val serviceButtonText = getServiceButtonText(advertDetails)
        val editButtonText = getEditButtonText(advertDetails)
        val editButtonTextColor = getEditButtonTextColor(advertDetails.advert)
        val editButtonBackgroundColor = getEditButtonBackgroundColor(advertDetails.advert)
        return FooterButtonsComponentViewData(
            serviceButtonText = serviceButtonText,
            editButtonText = editButtonText,
            editButtonTextColor = editButtonTextColor,
            editButtonBackgroundColor = editButtonBackgroundColor
        )
    }

    /**
     * Branches are checked in order. A non-author, or an advert with no payment services, gets
     * empty text first. A live advert gets the restore label even if it is also archived. A
     * limit-pay or archived advert takes the buttonText of the first service whose isPackage is
     * false. If every service is a package, the result is empty.
     */
    private fun getServiceButtonText(advertDetails: AdvertDetails) = when {
        !advertDetails.isAuthor || advertDetails.paymentServices.isEmpty() -> EMPTY_VALUE
        advertDetails.advert.isLive -> resourceManager.getString(R.string.activity_advert_services_restore_mode_label)
        advertDetails.advert.isLimitPay || advertDetails.advert.isArchived -> {
            advertDetails.paymentServices.firstOrNull { !it.isPackage }?.buttonText ?: EMPTY_VALUE
        }

        else -> EMPTY_VALUE
    }

    private fun getEditButtonText(advertDetails: AdvertDetails) = when {
        !advertDetails.isAuthor -> EMPTY_VALUE
        isEditAdvert(advertDetails) -> resourceManager.getString(R.string.edit)
        else -> EMPTY_VALUE
    }

    /**
     * Returns true if any one of the five listed states is set.
     */
    private fun isEditAdvert(advertDetails: AdvertDetails): Boolean {
        return advertDetails.advert.isRejected || advertDetails.advert.isLive
                || advertDetails.advert.isDraft
                || advertDetails.advert.isLimitPay
                || advertDetails.advert.isArchived
    }

    /**
     * A rejected or draft advert gets white text on a yellow accent background. Every other state
     * gets the reverse, yellow accent text on white.
     */
    @ColorRes
    private fun getEditButtonTextColor(advert: Advert): Int = when {
        advert.isRejected || advert.isDraft -> R.color.white
        else -> R.color.dalbebex_yellow_accent
    }

    @ColorRes
    private fun getEditButtonBackgroundColor(advert: Advert): Int = when {
        advert.isRejected || advert.isDraft -> R.color.dalbebex_yellow_accent
        else -> R.color.white
    }
}
