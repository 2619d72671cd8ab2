/*
 * Registers the device's push token with the backend and keeps the token and its status in local
 * storage. In saveToken, tokens that this instance has already registered are skipped. Otherwise
 * the status is marked Invalid, an attempt is logged and reported, and the remote source is called
 * with the user's auth. On success, handleResponse marks the token Registered, saves it locally
 * and in memory, sets a user property and reports success. An error is only logged and reported,
 * so the status stays Invalid.
 */
package kz.albevo.pushsubscriber.data.repositories

import kz.albevo.analytics.core.UserPropertyProvider
import kz.albevo.crashlytics.Crashlytics
import kz.albevo.network.model.Auth
import kz.albevo.pushsubscriber.analytics.PushTokenRefreshAnalyticsHandler
import kz.albevo.pushsubscriber.data.datasources.PushLocalDataSource
import kz.albevo.pushsubscriber.data.datasources.PushRemoteDataSource
import kz.albevo.pushsubscriber.data.model.CreatePushResponse
import kz.albevo.pushsubscriber.domain.model.TokenStatus
import kz.albevo.pushsubscriber.domain.repositories.PushTokenRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

/**
 * User property key for the part of the token before its first colon.
 */
private const val INSTANCE_ID = "instance_id"

/**
 * Default push token repository
 *
 * @property pushRemoteDataSource Remote source for push notifications
 * @property pushLocalDataSource Local source for token and its status
 * @property userAuth user's network auth info
 * @property pushTokenRefreshAnalyticsHandler service for sending push analytics
 */
internal class DefaultPushTokenRepository(
    private val pushRemoteDataSource: PushRemoteDataSource,
    private val pushLocalDataSource: PushLocalDataSource,
    private val userAuth: Auth,
    private val pushTokenRefreshAnalyticsHandler: PushTokenRefreshAnalyticsHandler,
    private val userPropertyProvider: UserPropertyProvider,
    private val crashlytics: Crashlytics
) : PushTokenRepository {

    /**
     * In-memory list of tokens registered successfully by this instance; a new instance starts
     * empty and registers again even a token saved locally.
     */
    private val savedTokens = mutableListOf<String>()

    override fun getSavedToken(): String {
        return pushLocalDataSource.getSavedToken()
    }

    override fun changeTokenStatus(status: TokenStatus) {
        pushLocalDataSource.changeTokenStatus(status)
    }

    override fun getTokenStatus(): TokenStatus {
        return pushLocalDataSource.getTokenStatus()
    }

    /**
     * Register current device to receive push notifications
     *
     * @param token push token
     */
    @Synchronized
    override fun saveToken(token: String) {
        // Because the method is synchronized, a second call with the same token waits, sees the
        // token here once the first call succeeds, and returns without a request.
        if (token in savedTokens) {
            return
        }
        pushTokenRefreshAnalyticsHandler.sendSaveTokenAttemptEvent()
        // The status is set Invalid before the request, so it reads Registered only after a
        // successful response.
        changeTokenStatus(TokenStatus.Invalid)
        crashlytics.log("$TAG subscribe_to_push started")
        val response = pushRemoteDataSource.registerDeviceForPushNotifications(token, userAuth)
        handleResponse(response, token)
    }

    private fun handleResponse(registerDeviceResponse: Response<CreatePushResponse, out Exception>, token: String) {
        when (registerDeviceResponse) {
            is Response.Success -> {
                changeTokenStatus(TokenStatus.Registered)
                pushLocalDataSource.saveToken(token)
                // Only successful tokens are remembered, so a failed token is retried on the next
                // call.
                savedTokens.add(token)
                setUserPropertyInstanceId(token)
                pushTokenRefreshAnalyticsHandler.sendSaveTokenSuccessEvent()
                crashlytics.log("$TAG subscribe_to_push ended success")
                Logger.d(TAG, SUBSCRIBE_SUCCESS_MSG)
            }
            is Response.Error -> {
                val error = registerDeviceResponse.error
                // Falls back to a fixed message when the exception has no localized message.
                val msg = error.localizedMessage ?: SUBSCRIBE_ERROR_MSG
                pushTokenRefreshAnalyticsHandler.sendSaveTokenFailureEvent()
                Logger.e(TAG, msg, error)
                crashlytics.log("$TAG subscribe_to_push ended message = $msg, error = $error")
            }
        }
    }

    private fun setUserPropertyInstanceId(refreshedToken: String) {
        // Takes the text before the first colon, e.g. "abc:def" gives "abc"; a token without a
        // colon is used whole.
        val list = refreshedToken.split(COLON)
        if (list.isNotEmpty()) {
            userPropertyProvider.setValue(INSTANCE_ID, list.first())
        }
    }

}

private val TAG = Logger.makeLogTag("DefaultPushTokenRepository")
private const val SUBSCRIBE_SUCCESS_MSG = "The device is subscribed to push notifications"
private const val SUBSCRIBE_ERROR_MSG = "Error occurred while subscribing to push notifications"
private const val COLON = ":"
