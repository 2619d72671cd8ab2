/*
 * Builds SpecialistComponentViewData from an Advert, taking each field from its own helper and
 * resolving strings through ResourceManager. New-building adverts use the complex builder and
 * image instead of owner data. ownerStatus 0 gives the fined badge text, red background and
 * exclamation icon, while a non-zero status with confirmed identification gives the status text.
 * Missing values become empty strings, which the component treats as hidden.
 */
package kz.dalbebex.advert.details.presentation.component.specialist

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.objects.Advert

/**
 * Returned as the badge background when no badge applies.
 */
private const val NO_RES = 0

private const val EMPTY_VALUE = ""

class SpecialistComponentViewDataFactory(
    val resourceManager: ResourceManager,
) {
    fun createViewData(
        advert: Advert
    ): SpecialistComponentViewData {
        val authorName = getAuthorName(advert)
        val authorProfileLogo = getProfileLogo(advert)
        val statusText = getStatusText(advert)
        val badgeTextText = getBadgeStatusText(advert)
        val backgroundRes = getBadgeBackgroundRes(advert)
        val badgeIcon = getBadgeIconRes(authorStatus = advert.ownerStatus)
        val authorWorkPlaceText = getAuthorWorkPlaceText(advert.ownerCompanyTitle)
        // A null logo becomes empty, so the component skips loading the company image.
        val authorCompanyLogo = advert.ownerCompanyLogo ?: EMPTY_VALUE

        return SpecialistComponentViewData(
            authorName = authorName,
            profileLogo = authorProfileLogo,
            statusText = statusText,
            badgeStatusText = badgeTextText,
            badgeStatusBackgroundDrawableRes = backgroundRes,
            badgeStatusIcon = badgeIcon,
            companyName = authorWorkPlaceText,
            companyLogoUrl = authorCompanyLogo
        )
    }

    private fun getAuthorName(
        advert: Advert
    ): String {
        // Requires complexBuilder for new-building adverts and ownerName otherwise; a null one
        // throws NullPointerException.
        return if (advert.isNewBuilding) advert.complexBuilder!! else advert.ownerName!!
    }

    private fun getProfileLogo(
        advert: Advert
    ): String {
        // A missing complexImage or ownerLogo falls back to an empty string.
        return if (advert.isNewBuilding) advert.complexImage ?: EMPTY_VALUE else advert.ownerLogo ?: EMPTY_VALUE
    }

    private fun getStatusText(
        advert: Advert
    ): String {
        // Example: ownerStatus 1, confirmed identification and ownerType 3 give the company
        // string; ownerStatus 0 always gives empty text.
        val isAuthorConfirmed = advert.ownerStatus != 0 && advert.ownerIsIdentificationConfirmed

        return if (isAuthorConfirmed) {
            getAuthorStatusConfirmedText(authorType = advert.ownerType)
        } else {
            EMPTY_VALUE
        }
    }

    private fun getBadgeStatusText(
        advert: Advert
    ): String {
        // ownerStatus 0 is checked before isNewBuilding, so a fined developer gets the fined text;
        // with an ownerType other than 2 or 3 that text is empty and the component shows no badge.
        return if (advert.ownerStatus == 0) {
            getAuthorStatusFinedText(authorType = advert.ownerType)
        } else if (advert.isNewBuilding) {
            resourceManager.getString(R.string.new_building_developer_title)
        } else EMPTY_VALUE
    }

    private fun getBadgeBackgroundRes(
        advert: Advert
    ): Int {
        // Uses the same branch order as getBadgeStatusText, so the background matches the text.
        return if (advert.ownerStatus == 0) R.drawable.bg_button_red
        else if (advert.isNewBuilding) {
            R.drawable.bg_button_green
        } else NO_RES
    }

    private fun getBadgeIconRes(
        authorStatus: Int
    ): Int? {
        return if (authorStatus == 0) {
            R.drawable.ic_exclamation_blue
        } else null
    }

    private fun getAuthorWorkPlaceText(
        companyTitle: String?
    ): String {
        return if (companyTitle.isNullOrBlank()) {
            EMPTY_VALUE
        } else {
            // The company title fills the format string; a null or blank title gives empty text,
            // which hides the work-place row.
            resourceManager.getString(R.string.work_in_verified_company_text_fmt, companyTitle)
        }
    }

    // Owner type 2 is a specialist, 3 is a company
    private fun getAuthorStatusFinedText(
        authorType: Int,
    ): String {
        return when (authorType) {
            2 -> resourceManager.getString(R.string.owner_type_spec_fined_title)
            3 -> resourceManager.getString(R.string.owner_type_company_fined_title)
            else -> EMPTY_VALUE
        }
    }

    private fun getAuthorStatusConfirmedText(
        authorType: Int,
    ): String {
        // Types other than 2 or 3 give empty text, so the component falls back to the badge.
        return when (authorType) {
            2 -> resourceManager.getString(R.string.identified_specialist_text)
            3 -> resourceManager.getString(R.string.owner_type_company)
            else -> EMPTY_VALUE
        }
    }
}
