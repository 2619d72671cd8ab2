/*
 * Validates phone and email logins and drives the SMS code flows, both for signing in and for
 * linking a phone to the current account. Invalid input comes back as a failed Response carrying a
 * localized InvalidInputException, so the repositories are called only with logins the validator
 * accepts. verifyPhoneNumber relies on code info that authRepository kept from an earlier code
 * request. On success it saves the credential, refreshes the user and notifies the callback.
 * Successfully linked numbers are stored as temporary phones, and requestCode checks that list to
 * refuse a number already linked.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.R
import kz.albevo.authentication.domain.exception.InvalidInputException
import kz.albevo.authentication.domain.exception.SmsConfirmationException
import kz.albevo.authentication.domain.exception.SmsException
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.CodeForm
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.validator.LoginValidator
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * An invalid number of at most this many characters, such as "+7" with length 2, is reported as
 * empty rather than as malformed.
 */
private const val MIN_LENGTH = 2

class PhoneConfirmationInteractor(
    private val authenticationCallback: AuthenticationCallback,
    private val projectConfig: AuthModuleConfig,
    private val authRepository: AuthRepository,
    private val phoneRepository: PhoneRepository,
    private val resourceManager: ResourceManager,
    private val loginValidator: LoginValidator,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter,
    private val userRepository: UserRepository
) {

    suspend fun requestAuthenticationCode(
        login: String,
        isRestore: Boolean,
        isCodeAuth: Boolean,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): Response<CodeAuthInfo> {
        return when {
            // A rejected login fails without any repository call, and getErrorMessage picks the
            // phone or the email wording.
            !loginValidator.isValid(login) -> {
                val errorMessage = getErrorMessage(login)
                Response(InvalidInputException(errorMessage, login))
            }
            else -> {
                authRepository.requestCodeAuthInfo(
                    login,
                    projectConfig.projectName,
                    isRestore,
                    isCodeAuth,
                    safetyToken
                )
            }
        }
    }

    suspend fun requestCode(
        phoneNumber: String,
        linkUseCase: LinkPhoneType = LinkPhoneType.PostAdvert
    ): Response<CodeAuthInfo> {
        when {
            !loginValidator.isValid(phoneNumber) -> {
                // Same length rule as MIN_LENGTH: a length of 2 gives the empty-number text, and a
                // length of 3 gives the not-valid text.
                val errorMessage = if (phoneNumber.length <= MIN_LENGTH) {
                    resourceManager.getString(R.string.layout_sms_confirm_code_form_empty_number)
                } else {
                    resourceManager.getString(R.string.layout_sms_confirm_code_form_not_valid_number)
                }
                return Response(InvalidInputException(errorMessage, phoneNumber))
            }
            // Both the stored numbers and the candidate go through the same formatter, so two
            // numbers count as duplicates if they differ only in what formatWithoutPlus removes.
            hasPhoneNumber(phoneRepository.getTempPhones(), Phone(phoneNumber)) -> {
                val errorMessage =
                    resourceManager.getString(R.string.error_you_have_already_linked_this_phone)
                return Response(InvalidInputException(errorMessage, phoneNumber))
            }
            else -> {
                val response = userRepository.requestCode(phoneNumber, linkUseCase)
                val exception = response.exception
                // A confirmation error still carries the code info to show
                return if (exception is SmsConfirmationException) {
                    // The exception is dropped, and the caller gets a response built from its
                    // details alone.
                    Response(exception.details)
                } else {
                    response
                }
            }
        }
    }

    suspend fun linkPhoneNumber(
        phoneNumber: String,
        code: String,
        linkUseCase: LinkPhoneType = LinkPhoneType.PostAdvert
    ): Response<Boolean> {
        return userRepository.linkPhoneNumber(phoneNumber, code, linkUseCase)
            .doOnSuccess {
                // Runs only after a successful link, so a later requestCode for this number stops
                // at the duplicate check.
                addTempPhone(Phone(phoneNumber))
            }
    }

    suspend fun verifyPhoneNumber(phoneNumber: String, onetimeCode: String): Response<Credential> {
        val codeAuthInfo = authRepository.getRequestedCodeAuthInfo()
        // The code must match the length from the last code request. For example, with codeLength
        // 4 the code "12345" fails here with SmsException code 0 before the server is asked. With
        // no stored info, the message shows "null".
        if (codeAuthInfo == null || onetimeCode.length != codeAuthInfo.codeLength) {
            val message = "Length of code is not same as ${codeAuthInfo?.codeLength}"
            return Response(SmsException(message, 0))
        }
        val codeForm = CodeForm(phoneNumber, onetimeCode, projectConfig.projectName)
        // On success the credential is saved first, then updateOldUser runs, then the user fetched
        // with true is passed to onLoggedIn.
        return authRepository.requestAuthCredential(codeForm).doOnSuccess { credential ->
            authRepository.saveCredential(credential)
            userRepository.updateOldUser()
            val user = userRepository.getCurrentUser(true)
            authenticationCallback.onLoggedIn(user)
        }
    }

    fun getLoginType(login: String): LoginType {
        return loginValidator.isPhoneNumber(login).let { isPhone ->
            if (isPhone) LoginType.Phone else LoginType.Email
        }
    }

    /**
     * Scans the whole list. An empty list gives false.
     */
    internal fun hasPhoneNumber(phones: List<Phone>, phone: Phone): Boolean {
        return phones
            .map { phoneNumberFormatter.formatWithoutPlus(it.number) }
            .contains(phoneNumberFormatter.formatWithoutPlus(phone.number))
    }

    private suspend fun addTempPhone(phone: Phone) {
        val user = userRepository.getCurrentUser()
        // isContains is null when there is no current user or no phones list, and that is treated
        // like false, so the phone is added.
        val isContains = user?.phones?.let { phoneNumber -> hasPhoneNumber(phoneNumber,phone) }

       if (isContains != true) phoneRepository.addTempPhone(phone)
    }

    private fun getErrorMessage(login: String): String {
        return if (loginValidator.isPhoneNumber(login)) {
            resourceManager.getString(R.string.layout_sms_confirm_code_form_not_valid_number)
        } else {
            resourceManager.getString(R.string.layout_auth_email_invalid_login)
        }
    }
}

/**
 * Runs [block] with the result of a successful response and hands the response on unchanged; a
 * failed response skips the block.
 */
private inline fun <T> Response<T>.doOnSuccess(block: (T) -> Unit): Response<T> {
    // A response whose result is null skips the block as well, and the same instance is returned,
    // so the calls can be chained.
    result?.let(block)
    return this
}
