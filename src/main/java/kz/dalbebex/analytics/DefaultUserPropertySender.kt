package kz.dalbebex.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.UserPropertyProvider
import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.isUserTypeCorrected
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.InstallationId
import kotlin.coroutines.CoroutineContext

private const val X_PHONE_ID_KEY = "user_x_phone_id"
private const val GOOGLE_ID_KEY = "user_google_id"
private const val USER_LOCALE_KEY = "user_locale"
private const val STORE_TYPE = "store_type"
private const val USER_AUTH_ID_KEY = "user_auth_id"
private const val USER_GLOBAL_ID_KEY = "user_global_id"
private const val USER_AUTHORIZED_KEY = "user_authorized"
private const val USER_TYPE_KEY = "user_type"
private const val USER_ADVERT_COUNT_KEY = "user_advert_count"
private const val USER_REGION_ALIAS_KEY = "user_region_alias"
private const val DEFAULT_VALUE = "0"
private const val USER_AUTHORIZED_VALUE = "1"
private const val USER_UNAUTHORIZED_VALUE = "0"
private const val EMPTY_EMAIL = ""
private const val USER_TYPE_OWNER = "owner"
private const val USER_TYPE_SPEC = "specialist"
private const val USER_TYPE_COMPANY = "company"
private const val USER_STATUS_PENALIZED = "penalized"
private const val USER_STATUS_NEW = "new"
private const val USER_STATUS_VERIFIED = "verified"
private const val USER_STATUS_PRO = "pro"
private const val GENERATED_EMAIL_DOMAIN = "@generated-mail.example"

class DefaultUserPropertySender(
    private val userPropertyProvider: UserPropertyProvider,
    private val installationId: InstallationId,
    private val userRepository: UserRepository,
    private val profileRepository: ProfileRepository,
    private val localeHelper: LocaleHelper,
    private val coroutineContextProvider: CoroutineContextProvider
) : UserPropertySender,
    CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.io + job

    override fun sendUserProperty() = launch {
        val user = getCurrentUser()
        // Properties are not sent while a signed-in user's type is not yet corrected
        if (user != null && user.isUserTypeCorrected().not()) return@launch
        userPropertyProvider.setValue(getUserPropertyParameters())
    }

    override fun clearUserProperty() = launch {
        userPropertyProvider.setValue(getClearedUserPropertyParameters())
    }

    private suspend fun getUserPropertyParameters(): Map<String, String> =
        mutableMapOf<String, String>().apply {
            put(X_PHONE_ID_KEY, installationId.phoneId)
            put(GOOGLE_ID_KEY, installationId.googleAdvertisingId ?: "")
            put(USER_LOCALE_KEY, localeHelper.getCurrentLocale().language)
            put(STORE_TYPE, "playmarket")
            val currentUser = userRepository.getCurrentUser(true) as? DalbebexUser
            if (currentUser != null) {
                put(USER_AUTH_ID_KEY, currentUser.localId.toString())
                put(USER_GLOBAL_ID_KEY, currentUser.id.toString())
                put(USER_AUTHORIZED_KEY, USER_AUTHORIZED_VALUE)
                put(USER_TYPE_KEY, getUserType(currentUser.type, currentUser.status))
                val counters = profileRepository.getAdvertCounters()
                put(USER_ADVERT_COUNT_KEY, counters.live.toString())
            } else {
                put(USER_AUTHORIZED_KEY, USER_UNAUTHORIZED_VALUE)
                put(USER_ADVERT_COUNT_KEY, DEFAULT_VALUE)
            }
        }

    private fun getUserType(type: Int, status: Int): String = when (type) {
        1 -> USER_TYPE_OWNER
        2 -> "${USER_TYPE_SPEC}_${getUserStatus(status)}"
        3 -> "${USER_TYPE_COMPANY}_${getUserStatus(status)}"
        else -> type.toString()
    }

    private fun getClearedUserPropertyParameters(): Map<String, String?> = mapOf(
        USER_AUTH_ID_KEY to null,
        USER_ADVERT_COUNT_KEY to null,
        USER_GLOBAL_ID_KEY to null,
        USER_REGION_ALIAS_KEY to null,
        USER_TYPE_KEY to null,
        USER_AUTHORIZED_KEY to USER_UNAUTHORIZED_VALUE
    )

    private suspend fun getCurrentUser(): DalbebexUser? {
        val currentUser = userRepository.getCurrentUser(true) as? DalbebexUser ?: return null
        return eliminateGeneratedEmail(currentUser)
    }

    // Auto-generated addresses are replaced with an empty e-mail
    private fun eliminateGeneratedEmail(user: DalbebexUser): DalbebexUser =
        if (user.email.isGeneratedEmail()) user.copy(email = EMPTY_EMAIL) else user

    private fun String.isGeneratedEmail() = this.endsWith(GENERATED_EMAIL_DOMAIN)

    private fun getUserStatus(status: Int): String = when (status) {
        0 -> USER_STATUS_PENALIZED
        1 -> USER_STATUS_NEW
        3 -> USER_STATUS_VERIFIED
        else -> USER_STATUS_PRO
    }
}
