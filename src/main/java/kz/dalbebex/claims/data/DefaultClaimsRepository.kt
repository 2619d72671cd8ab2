/*
 * Implements ClaimsRepository on top of the claim reasons Retrofit service. It builds the request
 * parameter maps, runs each call through executeSafely with the exception factory, and maps API
 * models to domain models. Fetching reasons drops entries that lack text or a name. Sending a
 * claim also turns an error_code found inside a successful response body into an error Response.
 * Neither method suspends, so the network call runs on the calling thread, and sending also blocks
 * while it reads the cached user's email.
 */
package kz.dalbebex.claims.data

import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.exception.ResponseException.ServerResponseException
import kz.dalbebex.claims.data.model.ApiClaimReason
import kz.dalbebex.claims.data.model.ApiClaimReasonSendResponse
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.domain.ClaimsRepository
import kz.dalbebex.claims.domain.model.ClaimReasonSendResponse
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.Util

/**
 * Query keys for the reasons request; the advert id key is also used by the send request.
 */
private const val ADVERT_ID = "id"
private const val ENABLE_NEW_CLAIMS = "enable_new_claims"
private const val RESET_KEYS = "reset_keys"

/**
 * Form field keys for submitting a claim.
 */
private const val CLAIM_REASON_KEY = "claim[reason]"
private const val CLAIM_IP_KEY = "claim[ip]"
private const val CLAIM_USER_EMAIL_KEY = "claim[appellantEmail]"
private const val CLAIM_REASON_TEXT_KEY = "claim[reasonText]"

private const val TRUE_VALUE = "true"

class DefaultClaimsRepository(
    private val claimReasonsDataSource: ClaimReasonsNetworkDataSource,
    private val exceptionFactory: AbstractExceptionFactory,
    private val userRepository: UserRepository,
) : ClaimsRepository {

    /**
     * Returns Success with the mapped reasons, or Error with the exception produced by
     * executeSafely; a null advertId just leaves the id parameter out.
     */
    override fun getReasons(advertId: String?): Response<List<ClaimReason>, Exception> {
        val response = executeSafely(claimReasonsDataSource.getReasonsForAdvert(getClaimParams(advertId)),
                                     exceptionFactory)

        return when (response) {
            is Response.Success -> Response.Success(mapReasons(response.result.apiClaimReasonList.claimReasons))
            is Response.Error -> Response.Error(response.error)
        }
    }

    /**
     * A transport-level Error passes through unchanged; a Success is still checked for a server
     * error code before it is mapped.
     */
    override fun sendClaim(
        advertId: String?,
        claimReasonName: String,
        claimText: String?,
    ): Response<ClaimReasonSendResponse, Exception> {
        val response = executeSafely(claimReasonsDataSource.sendClaimReason(
            getClaimParamsForSend(advertId, claimReasonName, claimText)), exceptionFactory)

        return when (response) {
            is Response.Success -> {
                // The server can report a failure inside a successful response body, so the error
                // code has to be checked before the result is treated as a sent claim.
                val serverError = getServerError(response.result)

                if (serverError != null) {
                    Response.Error(serverError)
                } else {
                    Response.Success(mapSendResponse(response.result))
                }
            }
            is Response.Error -> Response.Error(response.error)
        }
    }

    /**
     * Returns the server error carried inside a successful response, or null if there is no error code.
     */
    private fun getServerError(claimResponse: ApiClaimReasonSendResponse): ServerResponseException? {
        // The Long read from JSON is converted with toInt, so for example an error_code of 403
        // becomes errorCode 403.
        val serverErrorCode =
            claimResponse.errorCode
                ?.toInt() ?: return null

        val error = claimResponse.error

        // A missing "error" text becomes an empty message.
        return ServerResponseException(message = error.orEmpty(),
                                       errorCode = serverErrorCode,
                                       data = claimResponse.errorList)
    }

    /**
     * A missing id or reason becomes an empty string, so the domain object never holds null in
     * these fields.
     */
    private fun mapSendResponse(apiClaimReasonSendResponse: ApiClaimReasonSendResponse): ClaimReasonSendResponse {
        return ClaimReasonSendResponse(claimId = apiClaimReasonSendResponse.claimId ?: "",
                                       claimReasonKey = apiClaimReasonSendResponse.claimReasonKey ?: "")
    }

    /**
     * Only reasons with both non-empty text and non-empty name are kept; for example, of three
     * reasons where one has a null name, two are returned.
     */
    private fun mapReasons(reasons: List<ApiClaimReason>): List<ClaimReason> {
        return reasons
            .filterNot { it.text.isNullOrEmpty() || it.name.isNullOrEmpty() }
            .map {
                // orEmpty on text and name never changes the value here, because the filter above
                // has already removed null and empty entries; it only satisfies the non-null
                // types.
                ClaimReason(text = it.text.orEmpty(),
                            adminText = it.adminText ?: "",
                            isCommentRequired = it.isCommentRequired,
                            name = it.name.orEmpty())
            }
    }

    /**
     * Always sends enable_new_claims=true and reset_keys=true; for example, advertId "42" gives
     * {enable_new_claims=true, reset_keys=true, id=42}.
     */
    private fun getClaimParams(advertId: String?): Map<String, String> {
        val claimParams = mutableMapOf(
            ENABLE_NEW_CLAIMS to TRUE_VALUE,
            RESET_KEYS to TRUE_VALUE,
        )

        if (advertId != null) {
            claimParams[ADVERT_ID] = advertId
        }

        return claimParams
    }

    /**
     * Only claim[reason] is always present; id, IP, email and reason text are added only when
     * non-null. For example, with a null advertId, no IP, no user and text "spam", the map is
     * {claim[reason]=name, claim[reasonText]=spam}.
     */
    private fun getClaimParamsForSend(
        advertId: String?,
        claimReasonName: String,
        claimReasonText: String?,
    ): Map<String, String> {
        val claimParams = mutableMapOf(
            CLAIM_REASON_KEY to claimReasonName,
        )

        if (advertId != null) {
            claimParams[ADVERT_ID] = advertId
        }

        // Uses the address returned by Util.getIPAddress with IPv4 requested, and leaves the field
        // out when it returns null.
        Util.getIPAddress(useIPv4 = true)
            ?.let { ipAddress -> claimParams[CLAIM_IP_KEY] = ipAddress }

        getUserEmail()
            ?.let { userEmail -> claimParams[CLAIM_USER_EMAIL_KEY] = userEmail }

        if (claimReasonText != null) {
            claimParams[CLAIM_REASON_TEXT_KEY] = claimReasonText
        }

        return claimParams
    }

    /**
     * Blocks the calling thread until the user repository answers a request for the cached user;
     * returns null when there is no user or the user has no email.
     */
    private fun getUserEmail(): String? {
        return runBlocking { userRepository.getCurrentUser(isCached = true) }?.email
    }
}
