/*
 * Sends the user app's phone-linking calls to the server: requesting a confirmation code,
 * confirming that code and deleting a phone. Each public method builds a POST request with a body
 * map and an optional X-AUTH-TOKEN header, then runs it through the NetworkManager. Four expected
 * network exceptions are turned into an error response. Each method then reads the JSON result in
 * its own way. The ObjectMapper and authInfoMapper are used for code parsing, while the exception
 * factory reads error bodies only for deletion.
 */
package kz.albevo.authentication.data.api

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.data.request.AuthRequest
import kz.albevo.authentication.data.request.ConfirmationRequest
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.mapper.ApiAuthInfoMapper
import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response as TorvilioResponse
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Mapper

/**
 * Log tag for every call made by DefaultUserAppClient.
 */
private val TAG: String = Logger.makeLogTag("DefaultUserAppClient")

/**
 * Endpoint paths posted to by the three public methods.
 */
internal const val USER_PHONE = "user/phone"
internal const val USER_CODE = "user/code"
internal const val USER_DELETE = "user/phone/delete"

internal const val X_AUTH_TOKEN = "X-AUTH-TOKEN"

/**
 * Body keys shared by the code request and the confirmation request.
 */
internal const val PHONE = "phone"
internal const val CODE = "code"
internal const val LINK_USECASE = "usecase"

/**
 * Values sent under the usecase key; getLinkUseCase picks one for each LinkPhoneType.
 */
internal const val POST_USECASE = "advert_post"
internal const val EDIT_USECASE = "advert_edit"
internal const val MESSAGE = "message"
internal const val COMMENT_USECASE = "comment"
internal const val SETTINGS = "settings"
internal const val MAIN_PHONE = "main"
internal const val ADD_MAIN_PHONE = "add_main_phone"

/**
 * authInfoMapper defaults to ApiAuthInfoMapper, and the same instance is given to each
 * ConfirmationRequest and used again when parsing code responses.
 */
class DefaultUserAppClient(
    private val appNetworkManager: NetworkManager,
    private val objectMapper: ObjectMapper,
    private val authInfoMapper: Mapper<ApiAuthInfo, AuthInfo> = ApiAuthInfoMapper(),
    private val serverResponseExceptionFactory: ServerResponseExceptionFactory
) : UserAppClient {

    override fun getCodeAuthInfo(
        phoneNumber: String,
        credential: Credential?,
        linkUseCase: LinkPhoneType
    ): TorvilioResponse<CodeAuthInfo> {
        val request =
            ConfirmationRequest(Request.Method.POST, USER_PHONE, objectMapper, authInfoMapper)
        // The main flag is 1 only for AddMainPhone: AddMainPhone sends main=1 and
        // usecase=add_main_phone, while Settings sends main=0 and usecase=settings.
        request.body = mapOf(
            PHONE to phoneNumber,
            MAIN_PHONE to isAddMainPhoneUseCase(linkUseCase),
            LINK_USECASE to getLinkUseCase(linkUseCase)
        )
        // Without a credential no header is set; with one, headers is replaced by a map holding
        // only the token entry.
        credential?.let {
            request.headers = mapOf(X_AUTH_TOKEN to it.token)
        }

        // Only these four exception types become an error response; any other exception thrown by
        // execute propagates to the caller.
        val response = try {
            appNetworkManager.execute(request)
        } catch (e: NoConnectionException) {
            // Lost connectivity is logged as a warning, while the other cases are logged as
            // errors.
            Logger.w(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: ServerResponseException) {
            // A ServerResponseException is still returned as an error when isNotModified() is
            // true, but it is not logged.
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            TorvilioResponse(e)
        }

        return parseCodeAuthInfoResponse(response)
    }

    override fun confirmPhoneNumber(
        phoneNumber: String,
        code: String,
        credential: Credential?,
        linkUseCase: LinkPhoneType
    ): TorvilioResponse<Boolean> {
        val request =
            ConfirmationRequest(Request.Method.POST, USER_CODE, objectMapper, authInfoMapper)
        request.body = mapOf(
            PHONE to phoneNumber,
            MAIN_PHONE to isAddMainPhoneUseCase(linkUseCase),
            CODE to code,
            LINK_USECASE to getLinkUseCase(linkUseCase)
        )
        credential?.let {
            request.headers = mapOf(X_AUTH_TOKEN to it.token)
        }

        val response = try {
            appNetworkManager.execute(request)
        } catch (e: NoConnectionException) {
            Logger.w(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: ServerResponseException) {
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            TorvilioResponse(e)
        }

        // Any non-null JSON result counts as success without its contents being inspected, unlike
        // deletePhone, which checks the body for a server error.
        return if (response.result != null)
            TorvilioResponse(true) else TorvilioResponse(response.exception!!)
    }

    override fun deletePhone(phone: Phone, credential: Credential?): TorvilioResponse<Boolean> {
        val request = AuthRequest(Request.Method.POST, USER_DELETE)

        request.body = mapOf("phone" to phone.number)
        credential?.let {
            request.headers = mapOf(X_AUTH_TOKEN to it.token)
        }

        val response = try {
            appNetworkManager.execute(request)
        } catch (e: NoConnectionException) {
            Logger.w(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            TorvilioResponse(e)
        } catch (e: ServerResponseException) {
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            TorvilioResponse(e)
        }

        // A JSON result becomes either success or a parsed server error through
        // handleDeletePhoneResponse; the transport exception is returned only when there is no
        // result.
        response.result?.let { handleDeletePhoneResponse(it) }?.let { return it }
        return TorvilioResponse(response.exception!!)
    }

    /**
     * A body that binds to ApiServerError gives a failed response with that error and code; a body
     * the factory cannot read as one counts as a successful deletion.
     */
    private fun handleDeletePhoneResponse(jsonNode: JsonNode): TorvilioResponse<Boolean>? {
        val exception = serverResponseExceptionFactory.readApiServerError(jsonNode)
        return if (exception != null) TorvilioResponse(exception) else TorvilioResponse(true)
    }

    /**
     * Converts the JSON into ApiAuthInfo and maps it to the domain model. If the mapped result is
     * any AuthInfo other than CodeAuthInfo, it is reported as a ServerResponseException that
     * carries the raw JSON. With no result, the error from the network call is passed through.
     */
    private fun parseCodeAuthInfoResponse(response: TorvilioResponse<JsonNode>): TorvilioResponse<CodeAuthInfo> {
        response.result?.let { jsonNode ->
            val apiAuthInfo: ApiAuthInfo? = objectMapper.convertValue(jsonNode, ApiAuthInfo::class.java)
            apiAuthInfo?.let {
                val authInfo = authInfoMapper.map(apiAuthInfo)
                return if (authInfo is CodeAuthInfo) {
                    TorvilioResponse(authInfo)
                } else {
                    TorvilioResponse(ServerResponseException("Response is not code auth: $jsonNode"))
                }
            }
        }

        return TorvilioResponse(response.exception!!)
    }

    /**
     * Five LinkPhoneType values have their own server strings; every other value falls back to
     * advert_post.
     */
    private fun getLinkUseCase(linkUseCase: LinkPhoneType): String {
        return when (linkUseCase) {
            LinkPhoneType.EditAdvert -> EDIT_USECASE
            LinkPhoneType.PostMessages -> MESSAGE
            LinkPhoneType.Settings -> SETTINGS
            LinkPhoneType.AddMainPhone -> ADD_MAIN_PHONE
            LinkPhoneType.PostComment -> COMMENT_USECASE
            else -> POST_USECASE
        }
    }

    /**
     * Sent as an integer flag rather than a Boolean, so AddMainPhone gives 1 and EditAdvert gives
     * 0.
     */
    private fun isAddMainPhoneUseCase(linkUseCase: LinkPhoneType): Int {
        return if (linkUseCase == LinkPhoneType.AddMainPhone) 1 else 0
    }
}
