/*
 * Implements ChangePasswordRepository on top of ChangePasswordDataSource. Each method executes a
 * Retrofit Call through executeSafely with the exception factory, which gives a Response of a
 * result or a ResponseError. Mappers then turn the API models into domain models.
 * sendCodeToPhoneOrEmail consults a per-login cache in AuthLocalDataSource before calling the
 * network and fills that cache from a fetched result. authenticate clears the stored API auth info
 * and records the login in settings.
 */
package kz.albevo.authentication.password.change_password.common.data.repositories

import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.authentication.data.storage.AuthInfoLocalDataSource
import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.extensions.executeSafely
import kz.albevo.authentication.mapper.ApiCredentialMapper
import kz.albevo.authentication.password.change_password.auth_by_code.data.GetInfoAuthResultMapper
import kz.albevo.authentication.password.change_password.common.data.datasources.ChangePasswordDataSource
import kz.albevo.authentication.password.change_password.common.data.mapper.ChangePasswordMapper
import kz.albevo.authentication.password.change_password.common.data.mapper.GetInfoMapper
import kz.albevo.authentication.password.change_password.common.data.model.ApiChangePasswordResult
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.model.ChangePasswordResult
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoAuthResult
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.model.Response

/**
 * Settings key under which authenticate stores the login that just signed in.
 */
private const val AUTHORIZED_USER_LOGIN_KEY = "authorized_user_login"

/**
 * Repository to [ApiChangePasswordResult].
 */
internal class DefaultChangePasswordRepository(
        private val changePasswordDataSource: ChangePasswordDataSource,
        private val exceptionFactory: RetrofitExceptionFactory,
        private val getInfoMapper: GetInfoMapper,
        private val changePasswordMapper: ChangePasswordMapper,
        private val infoAuthResultMapper: GetInfoAuthResultMapper,
        private val projectConfig: AuthModuleConfig,
        private val editor: Settings.Editor,
        private val authInfoLocalDataSource: AuthInfoLocalDataSource,
        private val credentialMapper: ApiCredentialMapper,
        private val authLocalDataSource: AuthLocalDataSource,
) : ChangePasswordRepository {

    /**
     * GetInfoMapper turns missing flags into false and a missing phone into an empty string.
     */
    override fun getInfo(): Response<GetInfoResult, ResponseError> {
        return changePasswordDataSource.getInfo().executeSafely(exceptionFactory).map { getInfoMapper.map(it) }
    }

    /**
     * The status body is never read. The lambda replaces whatever value map passes it with true.
     */
    override fun validateSmsCode(smsCode: String): Response<Boolean, ResponseError> {
        return changePasswordDataSource.validateSmsCode(smsCode).executeSafely(exceptionFactory).map { true }
    }

    /**
     * As with validateSmsCode, the body is ignored and the value is mapped to true.
     */
    override fun validateOldPassword(oldPassword: String): Response<Boolean, ResponseError> {
        return changePasswordDataSource.validateOldPassword(oldPassword).executeSafely(exceptionFactory).map { true }
    }

    override fun sendCodeToPhoneOrEmail(
            login: String,
            safetyToken: SafetyTokenData,
    ): Response<GetInfoAuthResult, ResponseError> {
        // The as? cast turns both an absent entry and an entry that is not a CodeAuthInfo into
        // null, and either case falls through to the network request.
        val cachedAuthInfo = authLocalDataSource.getCachedAuthInfo(login) as? CodeAuthInfo
        // On a cache hit, the stored codeLength and retryAfterSeconds are returned without calling
        // getInfoAuth. For example, a cached code length of 6 with 60 seconds yields
        // GetInfoAuthResult(6, 60).
        return if (cachedAuthInfo != null) {
            Response.Success(
                    GetInfoAuthResult(
                            codeLength = cachedAuthInfo.codeLength,
                            retryAfterSeconds = cachedAuthInfo.retryAfterSeconds
                    )
            )
        } else {
            // Every request made here is sent as a restore request with the configured project
            // name. A reCAPTCHA token is attached only for the Recaptcha safety token variant.
            changePasswordDataSource.getInfoAuth(
                    login = login,
                    projectName = projectConfig.projectName,
                    isRestore = true,
                    reCaptchaToken = getRecaptchaTokenOrNull(safetyToken)
            )
                    .executeSafely(exceptionFactory)
                    .map { infoAuthResultMapper.map(it) }
                    .inspect {
                        // The mapped result is stored under the login with LoginType.Phone, so the
                        // next call for the same login takes the cached branch. inspect passes the
                        // Response through unchanged.
                        authLocalDataSource.cacheAuthInfo(
                                login,
                                CodeAuthInfo(
                                        loginType = LoginType.Phone,
                                        codeLength = it.codeLength,
                                        retryAfterSeconds = it.retryAfterSeconds
                                )
                        )
                    }
        }
    }

    /**
     * smsCode and oldPassword are nullable, and the data source omits whichever is null from the
     * form. A missing token in the reply becomes an empty string in ChangePasswordResult.
     */
    override fun changePassword(
            smsCode: String?,
            oldPassword: String?,
            newPassword: String,
            passwordAgain: String
    ): Response<ChangePasswordResult, ResponseError> {
        return changePasswordDataSource.changePassword(smsCode, oldPassword, newPassword, passwordAgain)
                .executeSafely(exceptionFactory).map { changePasswordMapper.map(it) }
    }

    /**
     * The side effects run in inspect before map, so they act on the raw ApiCredential. They null
     * out the API_AUTH_INFO_KEY entry and save the login under AUTHORIZED_USER_LOGIN_KEY before
     * the credential is mapped.
     */
    override fun authenticate(passwordForm: PasswordForm): Response<Credential, ResponseError> {
        return changePasswordDataSource.authenticate(passwordForm.login, passwordForm.password, passwordForm.project)
                .executeSafely(exceptionFactory).inspect {
                    authInfoLocalDataSource.write(API_AUTH_INFO_KEY, null)
                    editor.putString(AUTHORIZED_USER_LOGIN_KEY, passwordForm.login)
                }.map { credentialMapper.map(it) }
    }

    /**
     * The when is exhaustive over the three SafetyTokenData variants. HiddenCheck and Empty both
     * give null, so no re_captcha_token field is sent.
     */
    private fun getRecaptchaTokenOrNull(safetyToken: SafetyTokenData): String? = when (safetyToken) {
        is SafetyTokenData.Recaptcha -> safetyToken.token
        is SafetyTokenData.HiddenCheck -> null
        is SafetyTokenData.Empty -> null
    }
}

/**
 * Key of the stored API auth info that authenticate overwrites with null. As a file-level
 * constant, it is usable in the class above its declaration.
 */
private const val API_AUTH_INFO_KEY = "api_auth_info"
