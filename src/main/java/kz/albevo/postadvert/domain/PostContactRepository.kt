package kz.albevo.postadvert.domain

import kz.albevo.authentication.domain.model.Phone

/**
 * Phone selection and the email entered when the account email is not used.
 */
interface PostContactRepository {
    /**
     * This function saves whether the phone is selected or not
     */
    fun savePhoneSelection(phone: Phone, isSelected: Boolean)

    /**
     * This function returns whether the phone was selected or not
     */
    fun isPhoneSelected(phone: Phone): Boolean

    /**
     * This function saves the email
     */
    fun saveEmail(email: String)

    /**
     * This function gets the saved email
     */
    fun getSavedEmail(): String?

    /**
     * This function clears the saved email
     */
    fun clearSavedEmail()
}
