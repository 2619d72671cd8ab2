/*
 * Holds texts and color resource ids for the two footer buttons. areButtonsAvailable returns true
 * when either text is non-blank, which matches the show rule the component applies to each button.
 */
package kz.dalbebex.advert.details.presentation.component.footerbuttons

import androidx.annotation.ColorRes

data class FooterButtonsComponentViewData(
    val serviceButtonText: String,
    val editButtonText: String,
    @ColorRes val editButtonBackgroundColor: Int,
    @ColorRes val editButtonTextColor: Int,
) {

    /**
     * Checks whether the footer buttons should be displayed
     */
    fun areButtonsAvailable(): Boolean = serviceButtonText.isNotBlank() || editButtonText.isNotBlank()
}
