package kz.dalbebex.advert.details.presentation.component.footerbuttons

/**
 * Receives clicks from the footer buttons.
 */
interface FooterButtonsComponentController {

    /**
     * Handles service button in the footer is clicked
     */
    fun onFooterServiceClicked()

    /**
     * Handles edit button in the footer is clicked
     */
    fun onFooterEditClicked()
}
