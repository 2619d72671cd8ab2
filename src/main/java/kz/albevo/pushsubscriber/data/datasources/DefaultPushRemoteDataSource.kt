/*
 * Registers the device token with the backend by sending a POST to the configured save path with
 * device query parameters. The response body becomes Response.Success only when it is present and
 * its isSuccess() holds. A null body, a failed check or any thrown exception, network errors
 * included, is returned as Response.Error, so callers never see an exception.
 */
package kz.albevo.pushsubscriber.data.datasources

import kz.albevo.network.model.Auth
import kz.albevo.pushsubscriber.data.api.CreatePushApiClient
import kz.albevo.pushsubscriber.data.model.CreatePushResponse
import kz.albevo.pushsubscriber.data.model.PushTokenConfig
import kz.albevo.sdk.util.model.Response

private const val TAG = "DefaultPushRemoteDataSource"

private const val OS_KEY = "os"
private const val TOKEN_KEY = "token"
private const val OS_VERSION_KEY = "osVersion"
private const val VERSION_KEY = "version"

private const val ANDROID_KEY = "android"
private const val ANDROID_HUAWEI_KEY = "android-huawei"

private const val APP_GALLERY_STORE_TYPE = "appgallery"

internal class DefaultPushRemoteDataSource constructor(
    private val pushTokenConfig: PushTokenConfig,
    private val createPushApiClient: CreatePushApiClient,
) : PushRemoteDataSource {

    override fun registerDeviceForPushNotifications(
        deviceToken: String,
        auth: Auth?
    ): Response<CreatePushResponse, Exception> {

        return try {
            createPushApiClient
                .createPush(
                    url = pushTokenConfig.saveTokenPath,
                    params = getDeviceRegistrationParams(deviceToken)
                )
                .execute()
                .body()?.run {
                    if (isSuccess()) {
                        Response.Success(this)
                    } else {
                        Response.Error(NullPointerException())
                    }
                } ?: Response.Error(NullPointerException())

        } catch (e: Exception) {
            Response.Error(e)
        }
    }

    private fun getDeviceRegistrationParams(deviceToken: String): Map<String, String> {

        // For example, storeType "appgallery" sends os=android-huawei, and any other value sends
        // os=android.
        val isHuaweiDevice = pushTokenConfig.storeType == APP_GALLERY_STORE_TYPE

        val params = hashMapOf<String, String>().apply {
            put(TOKEN_KEY, deviceToken)
            put(OS_KEY, if (isHuaweiDevice) ANDROID_HUAWEI_KEY else ANDROID_KEY)
            put(OS_VERSION_KEY, pushTokenConfig.versionConfig.deviceOsVersion)
        }

        val versionName = pushTokenConfig.versionConfig.applicationVersionName
        // The version parameter is added only for a non-null, non-blank name; a null or "  " name
        // leaves only token, os and osVersion.
        if (versionName?.isNotBlank() == true) params[VERSION_KEY] = versionName

        return params
    }
}
