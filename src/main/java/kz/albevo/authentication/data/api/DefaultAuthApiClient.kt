/*
 * Implements the auth API over NetworkManager. Each call builds a POST request, executes it, logs
 * the four known network exceptions and wraps them in an error Response, then converts the JSON
 * with Jackson into ApiAuthInfo or ApiCredential. getInfoAuth and sendCode add an optional
 * integrity or reCAPTCHA token to the body and report timed-out connections to analytics with the
 * URL and login. Only getInfoAuth also sends a build-name header, reduced to huawei or google.
 * Both authenticate overloads build a flat string map and share one private sender, which also
 * turns any other Exception into an error Response.
 */
package kz.albevo.authentication.data.api

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.data.model.ApiCredential
import kz.albevo.authentication.data.request.AuthInfoRequest
import kz.albevo.authentication.data.request.AuthRequest
import kz.albevo.authentication.domain.model.CodeForm
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.extension.convert
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Logger

private const val API_GET_INFO_AUTH = "/getInfoAuth.json"
private const val API_LOGIN = "/login.json"
private const val API_SEND_CODE = "/sendCode.json"

private const val TIMEOUT_EVENT = "timeout"
/**
 * Header sent only by getInfoAuth. Its value is always HUAWEI_BUILD_NAME or GOOGLE_BUILD_NAME,
 * never the raw build name.
 */
private const val BUILD_NAME_KEY = "app-build-name"
private const val HUAWEI_BUILD_NAME = "huawei"
private const val GOOGLE_BUILD_NAME = "google"
/**
 * Body keys for the safety token; addSafetyToken puts at most one of them into a request.
 */
private const val INTEGRITY_TOKEN_KEY = "integrity_token"
private const val RECAPTCHA_TOKEN_KEY = "re_captcha_token"

private const val LOGIN_KEY = "login"
private const val PASSWORD_KEY = "password"
private const val CODE_KEY = "code"
private const val PROJECT_KEY = "project"
private const val RESTORE_KEY = "restore"
private const val URL_KEY = "url"

private val TAG: String = Logger.makeLogTag("DefaultAuthApiClient")

internal class DefaultAuthApiClient(
    private val networkManager: NetworkManager,
    private val objectMapper: ObjectMapper,
    private val analyticsFacade: AnalyticsFacade,
    private val buildName: String?
) : AuthApiClient {

    override fun getInfoAuth(
        login: String,
        project: String,
        isRestore: Boolean,
        safetyToken: SafetyTokenData
    ): Response<ApiAuthInfo> {
        val request = AuthInfoRequest(Request.Method.POST, API_GET_INFO_AUTH).apply {
            body = mapOf(
                LOGIN_KEY to login,
                PROJECT_KEY to project,
                RESTORE_KEY to if (isRestore) 1 else 0
            )
            // The token is added after the base keys, so the body holds login, project and restore
            // plus at most one token key.
            body.addSafetyToken(safetyToken)
            buildName?.let {
                headers[BUILD_NAME_KEY] = getBuildNameParam(it)
            }
        }

        // Only these four exception types become an error Response here. Anything else propagates
        // to the caller, because getInfoAuth has no outer catch.
        val response: Response<JsonNode> = try {
            networkManager.execute(request)
        } catch (e: NoConnectionException) {
            Logger.w(TAG, e.localizedMessage)
            Response(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: ServerResponseException) {
            // A not-modified response is not logged, but it still becomes an error Response.
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            Response(e)
        }
        // Only failed responses are checked, and the timeout event is sent before conversion, so
        // analytics fires even though the error is still returned.
        response.exception?.let {
            handleTimeoutException(it, login)
        }
        return response.convert(objectMapper, ApiAuthInfo::class.java)
    }

    override fun sendCode(
        login: String,
        project: String,
        safetyToken: SafetyTokenData
    ): Response<ApiAuthInfo> {
        // Unlike getInfoAuth, there is no restore flag and no build-name header.
        val body = mapOf(
            LOGIN_KEY to login,
            PROJECT_KEY to project
        )

        val request = AuthInfoRequest(Request.Method.POST, API_SEND_CODE).apply {
            // Inside apply, the local val body shadows the request property, so this. is needed to
            // assign to the property and to add the token to it.
            this.body = body
            this.body.addSafetyToken(safetyToken)
        }
        val response: Response<JsonNode> = try {
            networkManager.execute(request)
        } catch (e: NoConnectionException) {
            Logger.w(TAG, e.localizedMessage)
            Response(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: ServerResponseException) {
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            Response(e)
        }
        response.exception?.let {
            handleTimeoutException(it, login)
        }
        return response.convert(objectMapper, ApiAuthInfo::class.java)
    }

    // Sends login, password and project. Both overloads post to the same login endpoint and differ
    // only in whether the password key or the code key is present.
    override fun authenticate(passwordForm: PasswordForm): Response<ApiCredential> {
        val body = mapOf(
            LOGIN_KEY to passwordForm.login,
            PASSWORD_KEY to passwordForm.password,
            PROJECT_KEY to passwordForm.project
        )
        return authenticate(body)
    }

    override fun authenticate(codeForm: CodeForm): Response<ApiCredential> {
        val body = mapOf(
            LOGIN_KEY to codeForm.login,
            CODE_KEY to codeForm.code,
            PROJECT_KEY to codeForm.project
        )
        return authenticate(body)
    }

    // Adds no safety token and records no timeout analytics. The outer catch turns any other
    // Exception, including a conversion failure, into an error Response instead of throwing it.
    private fun authenticate(body: Map<String, String>): Response<ApiCredential> {
        return try {
            val request = AuthRequest(Request.Method.POST, API_LOGIN).apply {
                // The parameter body shadows the request property inside apply, hence this.body.
                this.body = body
            }
            val response: Response<JsonNode> = try {
                networkManager.execute(request)
            } catch (e: NoConnectionException) {
                Logger.w(TAG, e.localizedMessage)
                Response(e)
            } catch (e: AuthenticationException) {
                Logger.e(TAG, e.localizedMessage)
                Response(e)
            } catch (e: NotFoundException) {
                Logger.e(TAG, e.localizedMessage)
                Response(e)
            } catch (e: ServerResponseException) {
                if (!e.isNotModified()) {
                    Logger.e(TAG, e.localizedMessage, e)
                }
                Response(e)
            }
            response.convert(objectMapper, ApiCredential::class.java)
        } catch (e: Exception) {
            Response(e)
        }
    }

    @Suppress("NestedBlockDepth")
    private fun handleTimeoutException(exception: Exception, login: String) {
        // Only a NoConnectionException can be a timeout. The event carries the exception's url and
        // the login that was attempted.
        if (exception is NoConnectionException) {
            with(exception) {
                // code 1 marks a timed out request
                if (code == 1) {
                    val parameters = listOf(
                        EventParameter(URL_KEY, url),
                        EventParameter(LOGIN_KEY, login)
                    )
                    analyticsFacade.sendEvent(TIMEOUT_EVENT, parameters)
                }
            }
        }
    }

    // Matching ignores case. For example, "Huawei-Release" lowercases to text containing "huawei"
    // and yields huawei, while "release" or any other name yields google.
    private fun getBuildNameParam(buildName: String): String {
        return when {
            buildName.lowercase().contains(HUAWEI_BUILD_NAME) -> HUAWEI_BUILD_NAME
            else -> GOOGLE_BUILD_NAME
        }
    }

    // Empty, or any other variant, leaves the map unchanged. For example, HiddenCheck with token
    // "t1" adds integrity_token=t1.
    private fun MutableMap<String, Any>.addSafetyToken(safetyToken: SafetyTokenData) {
        when (safetyToken) {
            is SafetyTokenData.HiddenCheck ->
                put(INTEGRITY_TOKEN_KEY, safetyToken.token)
            is SafetyTokenData.Recaptcha ->
                put(RECAPTCHA_TOKEN_KEY, safetyToken.token)
            else ->  {}
        }
    }
}
