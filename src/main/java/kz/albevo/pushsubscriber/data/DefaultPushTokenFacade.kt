/*
 * Keeps the push service token in step with the locally saved copy through PushTokenRepository.
 * subscribe and refresh make the push service update its token, then read and save it. check waits
 * a fixed delay, reads the current token without updating it, and then either marks the saved
 * token registered or saves the new one. Every token read first sets the status to Invalid, so a
 * failed read leaves it Invalid. Each step is logged to Crashlytics, and check blocks its calling
 * thread.
 */
package kz.albevo.pushsubscriber.data

import kz.albevo.crashlytics.Crashlytics
import kz.albevo.pushsubscriber.domain.PushServiceInstanceRepository
import kz.albevo.pushsubscriber.domain.PushTokenFacade
import kz.albevo.pushsubscriber.domain.model.TokenStatus
import kz.albevo.pushsubscriber.domain.repositories.PushTokenRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

internal class DefaultPushTokenFacade constructor(
    private val pushTokenRepository: PushTokenRepository,
    private val pushServiceInstanceRepository: PushServiceInstanceRepository,
    private val crashlytics: Crashlytics,
    private val delayTime: Long = APPROX_NECESSARY_DELAY_MS
) : PushTokenFacade {
    override fun subscribe() {
        saveToken(getToken(TokenType.Updated))
    }

    override fun check() {
        crashlytics.log("$TAG sleepStarted")
        safeSleep(delayTime)
        crashlytics.log("$TAG sleepEnded")

        val savedToken = pushTokenRepository.getSavedToken()
        // A failed read yields null and ends check with the status left Invalid by getToken.
        val token = getToken(TokenType.Active) ?: return

        // A blank token with a non-blank saved one restores Registered; when both are blank, the
        // status stays Invalid.
        if (token.isBlank()) {
            if (savedToken.isNotBlank()) {
                pushTokenRepository.changeTokenStatus(TokenStatus.Registered)
            }
            return
        }

        if (savedToken == token) {
            pushTokenRepository.changeTokenStatus(TokenStatus.Registered)
            return
        }

        // Reached only when the token is non-blank and differs from the saved one.
        Logger.w(TAG, "unhandled token changed")
        saveToken(token)
    }

    override fun refresh() {
        saveToken(getToken(TokenType.Updated))
    }

    private fun getToken(tokenType: TokenType): String? {
        pushTokenRepository.changeTokenStatus(TokenStatus.Invalid)

        return when (val tokenResponse = getTokenResponse(tokenType)) {
            is Response.Success -> {
                crashlytics.log("$TAG getToken_ended_success")
                tokenResponse.result
            }
            is Response.Error -> {
                Logger.w(TAG, "getInstanceId failed", tokenResponse.error)
                crashlytics.log("$TAG getToken_ended_error ${tokenResponse.error}")
                null
            }
        }
    }

    private fun getTokenResponse(tokenType: TokenType): Response<String?, Exception> {
        if (tokenType == TokenType.Updated) {
            crashlytics.log("$TAG updateToken_started")
            pushServiceInstanceRepository.updateToken()
            crashlytics.log("$TAG updateToken_ended")
        }
        crashlytics.log("$TAG getToken_started")
        return pushServiceInstanceRepository.getToken()
    }

    /**
     * Null and blank tokens are dropped, so a failed or empty read never overwrites the saved
     * token.
     */
    private fun saveToken(newToken: String?) {
        if (newToken == null) return
        if (newToken.isBlank()) return
        pushTokenRepository.saveToken(newToken)
    }

    private fun safeSleep(milis: Long) {
        try {
            Thread.sleep(milis)
        } catch (e: InterruptedException) {
            Logger.e(TAG, SLEEP_FAILED, e)
            crashlytics.log("$TAG sleepEnded InterruptedException")
        }
    }

    private sealed class TokenType {
        object Active : TokenType()
        object Updated : TokenType()
    }
}

private const val APPROX_NECESSARY_DELAY_MS = 10 * 1000L

private const val SLEEP_FAILED = "sleep failed"
private val TAG: String = Logger.makeLogTag("DefaultPushTokenFacade")
