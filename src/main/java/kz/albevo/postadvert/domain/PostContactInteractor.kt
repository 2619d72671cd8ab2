/*
 * Validates and assembles the contact details for posting an advert: an email from the email use
 * case and a set of selected phones. Phones come from the current user's profile, optionally
 * merged with temporarily stored phones, and are filtered by a selection flag kept in the post
 * contact repository. Each validate call writes its error into the shared validationObservable,
 * replacing whatever the previous call wrote. The selection helpers change the PhoneData objects
 * passed in and persist every selection through savePhoneSelection.
 */
package kz.albevo.postadvert.domain

import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.authentication.validator.LoginValidator
import kz.albevo.postadvert.domain.model.EmailFieldData
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.domain.model.PostContactErrors
import kz.albevo.postadvert.domain.model.PostContactFieldObservable

private const val EMPTY = ""

class PostContactInteractor(
    private val userRepository: UserRepository,
    private val postContactRepository: PostContactRepository,
    private val phoneRepository: PhoneRepository,
    private val loginValidator: LoginValidator,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter,
    private val phoneNumberUtils: PhoneNumberUtils,
    private val postContactEmailUseCase: PostContactEmailUseCase
) {

    val validationObservable: PostContactFieldObservable = PostContactFieldObservable()

    private fun isValidEmail(email: String?): Boolean {
        email ?: return false
        return loginValidator.isEmailLogin(email)
    }

    /**
     * Both checks always run before the results are combined. Because validatePhones runs last,
     * the observable ends up holding the phone check's error, which is null whenever at least one
     * phone is selected.
     */
    suspend fun validate(): Boolean {
        val isValidEmail = validateEmail()
        val isValidPhone = validatePhones()
        return isValidEmail && isValidPhone
    }

    suspend fun validateEmail(): Boolean {
        val isValid: Boolean
        val error: PostContactErrors?

        val email = postContactEmailUseCase.getEmailForAdvertPost()

        if (!isValidEmail(email)) {
            isValid = false
            // A null or "" email gives EmptyEmail. Any other string the login validator rejects
            // gives InvalidEmail.
            error = if (email.isNullOrEmpty()) PostContactErrors.EmptyEmail else PostContactErrors.InvalidEmail
        } else {
            isValid = true
            error = null
        }

        validationObservable.error = error

        return isValid
    }

    suspend fun validatePhones(): Boolean {
        val isValid: Boolean
        val error: PostContactErrors?

        if (getSelectedPhones().isEmpty()) {
            isValid = false
            error = PostContactErrors.EmptyPhones
        } else {
            isValid = true
            error = null
        }

        validationObservable.error = error

        return isValid
    }

    /**
     * Each selected phone is formatted, then cleaned with an empty replacement. The result is
     * wrapped in a new Phone built from that number alone.
     */
    suspend fun getPublishingPhones(shouldUseLocalPhoneStorage: Boolean = true): List<Phone> {
        val formattedPhones = mutableListOf<Phone>()

        val selectedPhones = getSelectedPhones(shouldUseLocalPhoneStorage)
        for (phone in selectedPhones) {
            val formattedPhone = phoneNumberFormatter.format(phone.number)
            val phoneWithoutPrefix = phoneNumberUtils.clean(formattedPhone, "")
            formattedPhones.add(Phone(phoneWithoutPrefix))
        }

        return formattedPhones
    }

    suspend fun getVerifiedPhones(shouldUseLocalPhoneStorage: Boolean = true): List<Phone> {
        // With no current user, technicalPhones is empty, so only local phones can appear.
        val user = userRepository.getCurrentUser(true)
        val technicalPhones = user?.phones ?: emptyList()
        return if (shouldUseLocalPhoneStorage) {
            val localPhones = phoneRepository.getTempPhones()
            // union keeps the profile phones first, then adds local phones not already equal to
            // one of them. For example, profile [A, B] and local [B, C] give [A, B, C].
            technicalPhones
                .union(localPhones)
                .toList()
                .distinct()
        } else {
            technicalPhones.distinct()
        }
    }

    suspend fun getSelectedPhones(shouldUseLocalPhoneStorage: Boolean = true): List<Phone> {
        // Selection is looked up per phone in the repository, so a phone with no stored flag is
        // included only if isPhoneSelected says so.
        return getVerifiedPhones(shouldUseLocalPhoneStorage).filter { phone -> postContactRepository.isPhoneSelected(phone) }
    }

    suspend fun getVerifiedPhonesWithoutSelection(): List<PhoneData> {
        return getVerifiedPhones().map { PhoneData(it.number, postContactRepository.isPhoneSelected(it)) }
    }

    suspend fun getVerifiedPhonesWithSelection(
        phonesToSelect: List<PhoneData> = emptyList(),
        shouldUseLocalPhoneStorage: Boolean = true
    ): List<PhoneData> {
        // This can persist new selections as a side effect of building the list.
        return getFilteredPhonesWithSelection(
            phonesToSelect,
            getVerifiedPhones(shouldUseLocalPhoneStorage).map { PhoneData(it.number, postContactRepository.isPhoneSelected(it)) })
    }

    suspend fun getEmailFieldState(): EmailFieldData = postContactEmailUseCase.getEmailFieldState()
    suspend fun getEmail(): String? = postContactEmailUseCase.getEmailForAdvertPost()

    suspend fun saveEmail(email: String) {
        // The email is stored only when the field state allows the email field to be shown.
        // Otherwise the call does nothing.
        if (getEmailFieldState().canShow) {
            postContactRepository.saveEmail(email)
        }
    }

    fun savePhoneSelection(phone: String, isSelected: Boolean) {
        postContactRepository.savePhoneSelection(
            Phone(
                phone
            ), isSelected
        )
    }

    suspend fun storeVerifiedPhone(phone: Phone) {
        postContactRepository.savePhoneSelection(phone, true)
    }

    /**
     * Matching only ever turns selections on and never clears existing ones. For example, with
     * phones [A, B], both unselected, and filter [B], B is selected and saved. With filter [C],
     * nothing matches, so A becomes selected as the fallback.
     */
    private fun getFilteredPhonesWithSelection(filter: List<PhoneData>, phones: List<PhoneData>): List<PhoneData> {

        if (phones.isEmpty()) {
            // No phones, nothing to select
            return phones
        }

        if (filter.isEmpty()) {
            if (!hasSelection(phones)) {
                makeFirstPhoneSelected(phones)
            }
            return phones
        }

        for (phoneData in phones) {
            for (phoneDataFilter in filter) {
                // Phones are compared by phoneWithoutPlusSign, so numbers that differ only by a
                // leading plus still match.
                if (phoneData.phoneWithoutPlusSign == phoneDataFilter.phoneWithoutPlusSign) {
                    phoneData.isSelected = true
                    this.savePhoneSelection(phoneData.phone, true)
                }
            }
        }

        if (!hasSelection(phones)) {
            makeFirstPhoneSelected(phones)
        }

        return phones
    }

    private fun makeFirstPhoneSelected(phones: List<PhoneData>) {
        if (phones.isNotEmpty()) {
            val phoneData = phones.first()
            phoneData.isSelected = true
            savePhoneSelection(phoneData.phone, phoneData.isSelected)
        }
    }

    private fun hasSelection(phones: List<PhoneData>): Boolean {
        for (phone in phones) {
            if (phone.isSelected) {
                return true
            }
        }

        return false
    }

    suspend fun cleanNonUserPhoneNumbers() {
        // Temporary phones are cleared only when no user is signed in. For a signed-in user they
        // are kept.
        if (userRepository.getCurrentUser(true) != null) return
        phoneRepository.clearTempPhones()
    }

    suspend fun clearVerifiedPhoneSelections() {
        // Every verified phone is written as unselected, including temporary ones, since
        // getVerifiedPhones uses local storage by default.
        getVerifiedPhones().forEach {
            postContactRepository.savePhoneSelection(Phone(it.number), false)
        }
    }

    suspend fun clearSavedEmail() {
        postContactRepository.clearSavedEmail()
    }

    suspend fun isAuthorized() = userRepository.getCurrentUser(true) != null
    suspend fun getUserPhones() = userRepository.getCurrentUser(true)?.phones ?: emptyList()
}
