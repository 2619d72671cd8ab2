/*
 * Implements the auth repository by combining the API client, a second network data source, local
 * stores and a settings editor. Each successful login clears the raw auth info stored under one
 * key and records the login in settings. getLogin later reads that login, and clearCredential uses
 * it to drop the cached auth info for that login. Auth-info requests first check a per-login cache
 * and call the API only on a miss, choosing between sending a code and an info lookup by
 * isCodeAuth. Successful results are both written raw and cached in mapped form. Two result styles
 * coexist: the network Response with a result or an exception, and the KzResponse Success/Error
 * pair.
 */
package kz.albevo.authentication.data.repositories

import com.fasterxml.jackson.databind.JsonMappingException
import java.io.IOException
import kz.albevo.authentication.data.api.AuthApiClient
import kz.albevo.authentication.data.datasources.AuthenticateNetworkDataSource
import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.data.model.ApiCredential
import kz.albevo.authentication.data.storage.AuthInfoLocalDataSource
import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthRepository
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.CodeForm
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.mapper.ApiAuthInfoMapper
import kz.albevo.authentication.mapper.ApiCredentialMapper
import kz.albevo.authentication.password.data.datasources.PasswordComplexityDataSource
import kz.albevo.authentication.password.data.model.PasswordComplexityRegexData
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.model.Response as KzResponse

@Suppress("TooManyFunctions")
internal class DefaultAuthRepository(
    private val authApiClient: AuthApiClient,
    private val editor: Settings.Editor,
    private val authInfoLocalDataSource: AuthInfoLocalDataSource,
    private val credentialStorage: CredentialStorage,
    credentialMapper: Mapper<ApiCredential, Credential> = ApiCredentialMapper(),
    authInfoMapper: Mapper<ApiAuthInfo, AuthInfo> = ApiAuthInfoMapper(),
    private val authLocalDataSource: AuthLocalDataSource,
    private val passwordComplexityDataSource: PasswordComplexityDataSource,
    private val authenticateNetworkDataSource: AuthenticateNetworkDataSource
) : AuthRepository {

    /**
     * The mapper constructor arguments are plain parameters with defaults, so these fields keep
     * them for later calls.
     */
    private val credentialMapper: Mapper<ApiCredential, Credential> = credentialMapper
    private val authInfoMapper: Mapper<ApiAuthInfo, AuthInfo> = authInfoMapper
    /**
     * Both overloads delegate to the private inline authenticate, passing the login that is saved
     * to settings on success.
     */
    override fun requestAuthCredential(codeForm: CodeForm): Response<Credential> {
        return authenticate(codeForm.login) {
            authApiClient.authenticate(
                codeForm
            )
        }
    }

    override fun requestAuthCredential(passwordForm: PasswordForm): Response<Credential> {
        return authenticate(passwordForm.login) {
            authApiClient.authenticate(
                passwordForm
            )
        }
    }

    /**
     * A null result from the data source becomes an Error carrying a bare Exception, and JSON
     * mapping or IO failures are returned as Error instead of being thrown.
     */
    override fun requestPasswordComplexityRegex(): KzResponse<PasswordComplexityRegexData, Exception> {
        return try {
            passwordComplexityDataSource.getPasswordComplexityRegexData()
                ?.let { data ->
                    KzResponse.Success(data)
                }
                ?: KzResponse.Error(Exception())
        } catch (e: JsonMappingException) {
            KzResponse.Error(e)
        } catch (e: IOException) {
            KzResponse.Error(e)
        }
    }

    override fun requestPasswordComplexityAvailability(): KzResponse<Boolean, Exception> {
        // Always Success; the flag is whatever the data source reports, and exceptions from it are
        // not caught here.
        return KzResponse.Success(passwordComplexityDataSource.isPasswordComplexityAvailable())
    }

    override suspend fun requestAuthInfo(
        login: String,
        project: String,
        isRestore: Boolean,
        isCodeAuth: Boolean,
        safetyToken: SafetyTokenData
    ): Response<AuthInfo> {
        // A cached entry keyed only by login returns early and skips the network call, even when
        // isRestore or isCodeAuth differ from the request that filled the cache.
        authLocalDataSource.getCachedAuthInfo(login)?.let {
            return Response(it)
        }
        // True sends a code; false asks for login info and is the only branch that passes
        // isRestore.
        val response = when (isCodeAuth) {
            true -> authApiClient.sendCode(login, project,safetyToken)
            false -> authApiClient.getInfoAuth(login, project, isRestore,safetyToken)
        }
        val authInfo: ApiAuthInfo? = response.result
        return if (authInfo != null) {
            // The raw API result is stored under the shared key so getRequestedCodeAuthInfo can
            // map it again later; a successful login or saveCredential overwrites it with null.
            authInfoLocalDataSource.write(API_AUTH_INFO_KEY, authInfo)
            val mappedResult = authInfoMapper.map(authInfo)
            // cache only successful responses
            authLocalDataSource.cacheAuthInfo(login, mappedResult)
            Response(mappedResult)
        } else {
            // A null result falls through to the exception carried by the response.
            Response(response.exception!!)
        }
    }

    override fun requestCachedAuthInfo(login: String): KzResponse<AuthInfo, Exception> {
        // Only the local cache is consulted; a miss becomes an IllegalArgumentException naming the
        // login.
        val cachedAuthInfo = authLocalDataSource.getCachedAuthInfo(login)
        return cachedAuthInfo?.let {
            KzResponse.Success(it)
        } ?: KzResponse.Error(IllegalArgumentException("No authInfo with key $login was found"))
    }

    override suspend fun requestCodeAuthInfo(
        login: String,
        project: String,
        isRestore: Boolean,
        isCodeAuth: Boolean,
        safetyToken: SafetyTokenData
    ): Response<CodeAuthInfo> {
        // Goes through requestAuthInfo, so a cache hit or a fresh call is narrowed afterwards: a
        // success holding another AuthInfo subtype becomes a ServerResponseException, and failures
        // pass their exception through.
        val response = requestAuthInfo(
            login = login,
            project = project,
            isRestore = isRestore,
            isCodeAuth = isCodeAuth,
            safetyToken = safetyToken
        )
        if (response.isSuccess && response.result is CodeAuthInfo) {
            return Response(response.result as CodeAuthInfo)
        } else if (response.isSuccess) {
            return Response(
                ServerResponseException(
                    "Result was not code auth info: ${response.result}"
                )
            )
        } else {
            return Response(response.exception!!)
        }
    }

    override suspend fun saveCredential(credential: Credential) {
        // Clears the raw auth info before writing the credential; this method leaves the stored
        // settings login as it is.
        authInfoLocalDataSource.write(API_AUTH_INFO_KEY, null)
        credentialStorage.write(credential)
    }

    override suspend fun clearCredential() {
        authInfoLocalDataSource.write(API_AUTH_INFO_KEY, null)
        credentialStorage.clear()
        // getLogin reads the login saved by the last successful authenticate; when none is stored,
        // no cache entry is removed, and this method does not remove the settings login itself.
        getLogin()?.let {
            authLocalDataSource.removeCachedAuthInfo(it)
        }
    }

    override suspend fun getRequestedCodeAuthInfo(): CodeAuthInfo? {
        // Maps the stored raw API info and keeps it only if the mapper produced a CodeAuthInfo; a
        // missing entry or another subtype gives null.
        return authInfoLocalDataSource
            .read(API_AUTH_INFO_KEY)
            ?.let {
                authInfoMapper.map(it)
            } as? CodeAuthInfo
    }

    override fun authenticate(passwordForm: PasswordForm): KzResponse<Credential, Exception> {
        // Uses the second network data source, which returns KzResponse rather than Response.
        val response = authenticateNetworkDataSource.authenticate(
            login = passwordForm.login,
            password = passwordForm.password,
            project = passwordForm.project
        )
        return when (response) {
            is KzResponse.Success -> {
                val authCredentialApiResponse = response.result
                // A status equal to ERROR_KEY wins even if userId and token are present; a missing
                // message falls back to EMPTY_VALUE, a missing code to -1, and the status code is
                // always -1.
                if (authCredentialApiResponse.status == ERROR_KEY) {
                    KzResponse.Error(
                        ServerResponseException(
                            authCredentialApiResponse.message ?: EMPTY_VALUE,
                            authCredentialApiResponse.errorCode
                                ?: DEFAULT_API_ERROR_CODE,
                            DEFAULT_STATUS_CODE
                        )
                    )
                } else if (authCredentialApiResponse.userId != null && authCredentialApiResponse.token != null) {
                    // Both fields must be non-null; the success side effects match the private
                    // authenticate: raw auth info is cleared and the login is stored.
                    authInfoLocalDataSource.write(API_AUTH_INFO_KEY, null)
                    editor.putString(AUTHORIZED_USER_LOGIN_KEY, passwordForm.login)
                    KzResponse.Success(
                        Credential(
                            userId = authCredentialApiResponse.userId!!,
                            token = authCredentialApiResponse.token!!
                        )
                    )
                } else {
                    // A non-error status that lacks userId or token is reported as a bare
                    // NullPointerException.
                    KzResponse.Error(
                        NullPointerException()
                    )
                }

            }
            is KzResponse.Error -> {
                // Network errors pass on unchanged, with no settings or storage change.
                response
            }
        }
    }

    override fun getLogin(): String? {
        // A blank stored login, including the EMPTY_VALUE default, is returned as null.
        return editor.getString(AUTHORIZED_USER_LOGIN_KEY, EMPTY_VALUE)!!.ifBlank { null }
    }

    /**
     * Runs the request inline; on a non-null credential it clears the raw auth info, stores the
     * login for getLogin and maps the credential, otherwise it returns the response's exception.
     */
    private inline fun authenticate(
        login: String,
        request: () -> Response<ApiCredential>,
    ): Response<Credential> {
        val response = request()
        val apiCredential = response.result
        return if (apiCredential != null) {
            authInfoLocalDataSource.write(API_AUTH_INFO_KEY, null)
            editor.putString(AUTHORIZED_USER_LOGIN_KEY, login)
            Response(credentialMapper.map(apiCredential))
        } else {
            Response(response.exception!!)
        }
    }
}

/**
 * Key for the raw auth info shared by requestAuthInfo, getRequestedCodeAuthInfo and the credential
 * paths.
 */
private const val API_AUTH_INFO_KEY = "api_auth_info"
private const val AUTHORIZED_USER_LOGIN_KEY = "authorized_user_login"
private const val EMPTY_VALUE = ""
/**
 * Used as the fallback API error code and as the fixed status code in the error built by
 * authenticate.
 */
private const val DEFAULT_API_ERROR_CODE = -1
private const val DEFAULT_STATUS_CODE = -1
/**
 * Compared with the response status in authenticate to detect a server-side failure.
 */
private const val ERROR_KEY = "error"
